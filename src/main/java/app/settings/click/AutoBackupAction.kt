package app.settings.click

import settings.SettingFragment
import app.datamanager.DataManagerHolder
import app.lifecycle.OpenDocumentTreeAction
import dialogs.AlertDialogBuilder
import io.realm.Realm
import app.settings.AppSettings
import res.StringIds
import app.statistic.BackupAction as RealmTask

/**
 * The preference is saved whatever the user picks. Turning auto backup off then shows the
 * delete_back_up_tips dialog, whose confirm button goes to DataManagerHolder.clickListener; turning
 * it on offers the folder picker for the backups' shared folder (OpenDocumentTreeAction).
 */
class AutoBackupAction(val enabled: Boolean, val fragment: SettingFragment) : () -> Unit {
    override fun invoke() {
        AppSettings.instance.sharedPreferences.edit().putBoolean("autoBackup", enabled).apply()
        AlertDialogBuilder(fragment.requireActivity()).run {
            setMessage(if (enabled) StringIds.backup_choose_folder_tips else StringIds.delete_back_up_tips)
            setNegativeButton(StringIds.dialog_cancel)
            setPositiveButton(StringIds.dialog_confirm, if (enabled) OpenDocumentTreeAction(fragment.requireActivity(), 0) else DataManagerHolder.clickListener)
            show()
        }
    }
}

class BackupAction(val block: (Realm?) -> Unit, val enabled: Boolean) : () -> Unit {
    override fun invoke() {
        val task = RealmTask(block, enabled)
        var realm: Realm? = null
        try {
            realm = Realm.getDefaultInstance()
            task.invoke(realm)
        } finally {
            // If getDefaultInstance threw, realm is still null and the ?. call skips close.
            // Otherwise close runs only when isClosed is false.
            if (realm?.isClosed == false) {
                realm.close()
            }
        }
    }
}
