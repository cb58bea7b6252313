/*
 * Packs many unrelated one-argument callbacks into one function type. The int kind picks a branch,
 * it is the argument given at call time, and target is the object captured when the instance was
 * built. Each branch casts both values to the types it needs, so pairing a kind with the wrong
 * target or argument fails with a cast error at call time. Kinds 2, 9 and 12 return a computed
 * value and most others return Unit. Any kind without its own branch, including every kind above
 * 21, takes the last one.
 */
package app.screentime

import androidx.recyclerview.widget.RecyclerView
import app.random.AbstractRandom
import com.solviria.offscreen.base.service.OffScreenService
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.focus.chooseEmoji.ChooseEmojiActivity
import com.solviria.offscreen.focus.createtag.CreateTagActivity
import com.solviria.offscreen.setting.ScreenTimeChallengeActivity
import com.solviria.offscreen.utils.model.Emoji
import com.revenuecat.purchases.Offerings
import io.realm.Realm
import java.util.ArrayList
import java.util.Date
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import util.CollectionUtils
import common.Converters
import purchase.BillingRepository
import app.model.AppModelFactory as AppDao
import datastore.FileStore
import datastore.FinalState
import descriptors.ContextualKind
import descriptors.DescriptorBuilder
import descriptors.DescriptorImpl
import descriptors.EmptyDescriptorBuilder
import descriptors.SerialDescriptor
import app.emoji.EmojiAdapter as ChooseEmojiAdapter
import app.emoji.ChooseEmojiPresenter
import encoding.TreeEncoder
import json.JsonNode
import app.datamanager.DataManager
import app.data.ModelMapper
import app.home.HomeFragment
import app.home.HomePresenter
import polymorphic.PolymorphicTypeSerializer
import app.model.FocusSession as TimeRecord
import app.report.ui.ReportPresenter
import app.report.ui.ReportView
import serializers.GeneratedDescriptor
import serializers.ObjectTypeSerializer
import serializers.StringTypeSerializer
import serializers.TripleTypeSerializer
import app.settings.AppSettings
import task.Task
import util.Utils
import event.AppLimitUpdateEvent
import event.AlwaysAllowedEvent
import helpers.BuiltinSerializers
import app.log.LogUtils as AppLog

/**
 * One-argument function whose body is chosen by [kind]; [target] is the captured object.
 */
class DispatchLambda(
    val kind: Int,
    val target: Any?
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(it: Any?): Any? {
        return when (kind) {
            0 -> run { (it as App).limit = (target as AppLimitUpdateEvent).limit }
            1 -> run { (it as App).alwaysAllowed = (target as AlwaysAllowedEvent).app.alwaysAllowed }
            2 -> run {
                val pickup = it as TimeRecord
                // Only the start time is raised to the floor in the ref, so the result is end
                // minus max(start, floor). With start 1000, end 5000 and floor 3000 the result is
                // 2000; with floor 500 it is 4000.
                pickup.end.time - pickup.start.time.coerceAtLeast((target as Ref.LongRef).element)
            }
            3 -> run {
                // Passes the captured string and true to the whitelist setter within the given
                // Realm.
                AppDao.setFocusWhiteList(it as Realm, target as String, true)
            }
            4 -> run {
                val pauseMillis = (it as Number).toLong()
                val settings = AppSettings.instance
                // The pause start is recorded as now and the length is stored under
                // "screenTimePauseMillis" before the activity refreshes, so the refresh reads
                // both.
                settings.setPauseStartDate(Date())
                settings.preferences.edit().putLong("screenTimePauseMillis", pauseMillis).apply()
                (target as ScreenTimeChallengeActivity).refresh()
                Unit
            }
            5 -> run {
                (target as Task).complete()
                Unit
            }
            6 -> run {
                val groupMap = it as HashMap<*, *>
                val list = ArrayList<Any?>()
                // All groups are flattened and one random element is passed on; with every group
                // empty or null there is nothing to pick, and nothing is passed on.
                for (key in groupMap.keys) {
                    val hs = (groupMap[key] as List<*>?)
                    if (hs != null) list.addAll(hs)
                }
                // Null groups are skipped. For example {a:[1,2], b:null, c:[3]} flattens to
                // [1,2,3], and the index comes from nextInt(3).
                if (list.isNotEmpty()) (target as Function1<Any?, Any?>).invoke(list[AbstractRandom.Default.nextInt(list.size)])
                Unit
            }
            // A null target makes this a no-op; the second argument is always null.
            7 -> run {
                (target as Function2<Any?, Any?, Any?>?)?.invoke(it, null)
                Unit
            }
            8 -> run {
                val builder = it as DescriptorBuilder
                BuiltinSerializers.stringSerializer(String.Companion)
                builder.element("type", StringTypeSerializer.descriptor)
                val serializer = target as PolymorphicTypeSerializer
                // The value element gets a contextual descriptor named after the base class. A
                // base class whose simple name is Shape gives
                // "kotlinx.serialization.Polymorphic<Shape>".
                builder.element("value", Utils.buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic<" + serializer.baseClass.simpleName + ">",
                    ContextualKind.instance,
                    arrayOf<SerialDescriptor>(),
                    EmptyDescriptorBuilder.instance
                ))
                builder.annotations = serializer.annotations
            }
            // Kinds 9 and 12 render element index i as "name: serialName". The index must be
            // within the descriptor's element count.
            9 -> run {
                val descriptor = target as DescriptorImpl
                val index = it as Int
                "${descriptor.elementNames[index]}: ${descriptor.elementDescriptors[index].serialName}"
            }
            10 -> run {
                val error = it as Throwable?
                val store = target as FileStore
                // Only a non-null error moves the store to a final state. Either way, the file's
                // absolute path is removed from the shared active set under its lock, so it no
                // longer counts as active.
                if (error != null) store.stateFlow.update(FinalState(error))
                synchronized(FileStore.activeFilesLock) { FileStore.activeFiles.remove(store.file.absolutePath) }
                Unit
            }
            11 -> run { (it as DescriptorBuilder).annotations = (target as ObjectTypeSerializer).annotations }
            12 -> run {
                val descriptor = target as GeneratedDescriptor
                val index = it as Int
                "${descriptor.elementNames[index]}: ${descriptor.getElementDescriptor(index).serialName}"
            }
            13 -> run {
                val builder = it as DescriptorBuilder
                val tripleSerializer = target as TripleTypeSerializer
                builder.element("first", tripleSerializer.firstSerializer.descriptor)
                builder.element("second", tripleSerializer.secondSerializer.descriptor)
                builder.element("third", tripleSerializer.thirdSerializer.descriptor)
                Unit
            }
            14 -> run {
                val encoder = target as TreeEncoder
                // The node is stored under the innermost tag, which is the last one on the
                // encoder's stack.
                encoder.putElement(it as JsonNode, CollectionUtils.lastItem(encoder.tagStack) as String)
                Unit
            }
            15 -> run { (target as Ref.ObjectRef<Any?>).element = it as JsonNode }
            // The result is stored before the service stops itself, so it is already set when the
            // service stops.
            16 -> run {
                (target as OffScreenService).callbackResult = (it as Boolean)
                (target).stopSelf()
            }
            17 -> run {
                AppLog.log("DataManager", "startPoll")
                val manager = target as DataManager
                // Mode 2 sends message 0 and mode 1 sends message 1. Any other mode, or a null
                // handler, sends nothing.
                if (AppSettings.currentMode() == 2) {
                    manager.handler?.sendEmptyMessage(0)
                } else if (AppSettings.currentMode() == 1) {
                    manager.handler?.sendEmptyMessage(1)
                }
                Unit
            }
            18 -> run {
                val mapData = it as HashMap<*, *>
                val list = ArrayList<Any?>()
                // Unlike kind 6, each key is kept and followed by its items, so {A:[x,y]} becomes
                // [A,x,y]. Groups come in HashMap iteration order, which is not fixed.
                for (key in mapData.keys) {
                    list.add(key)
                    val hs = (mapData[key] as List<*>?)
                    if (hs != null) list.addAll(hs)
                }
                val mvpView = (target as ChooseEmojiPresenter).mvpView as ChooseEmojiActivity
                ((mvpView.binding.center as RecyclerView).adapter as ChooseEmojiAdapter).setData(list)
                Unit
            }
            19 -> run {
                (target as CreateTagActivity).emoji = it as Emoji
                (target).updateEmojiView()
                Unit
            }
            20 -> run {
                val resOff = (target as BillingRepository).value
                val pages = (it as Offerings).current
                // The value becomes null when there is no current offering or that offering has no
                // package with this identifier.
                resOff.update(pages?.getPackage("tech.solviria.offscreen.pro"))
                Unit
            }
            21 -> run {
                // The home page's ticker: one simulated second of use on today's record, shown on
                // today's page when it was added.
                val presenter = target as HomePresenter
                // The record is read before the duration is added. addSimulatedDuration runs even
                // when the record is null, and only an unmanaged copy is passed to the fragment.
                val record = presenter.dayRecord
                if (presenter.addSimulatedDuration() && record != null) {
                    (presenter.mvpView as HomeFragment).refreshIfCurrent(false, ModelMapper.toUnmanaged(record))
                }
                Unit
            }
            else -> run {
                // The report is redrawn only while the presenter is active and has data, and only
                // with converted data.
                val presenter = target as ReportPresenter
                val data = presenter.currentData
                if (data != null && presenter.isActive()) {
                    (presenter.mvpView as ReportView).showReport(false, Converters.convert(data))
                }
                Unit
            }
        }
    }
}
