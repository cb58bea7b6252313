package app.logger

import android.content.Context
import android.util.TypedValue
import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.XLog
import com.elvishew.xlog.flattener.PatternFlattener
import com.elvishew.xlog.printer.AndroidPrinter
import com.elvishew.xlog.printer.Printer
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.backup.BackupStrategy
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy2
import com.elvishew.xlog.printer.file.clean.CleanStrategy
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy
import com.elvishew.xlog.printer.file.clean.NeverCleanStrategy
import com.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator
import com.elvishew.xlog.printer.file.naming.FileNameGenerator
import java.util.regex.Pattern

// Copies of XLog's builder pieces (com.elvishew:xlog) as the copied setupLogging fills them in field by field.
// LoggerHandler and LogSetup.initialize turn them into the real XLog printers and call XLog.init.

/** XLog's LogConfiguration.Builder: the tag and the lowest level logged. */
class LogConfigBuilder {
    var tag = "X-LOG"
    var level = Int.MIN_VALUE

    fun build(): LogConfiguration = LogConfiguration.Builder().tag(tag).logLevel(level).build()
}

/** XLog's AndroidPrinter settings: whether long messages are split, and the chunk length. */
class LogSettings {
    var enabled = false
    var maxLength = 4000
}

/** XLog's FilePrinter.Builder fields: folder, file names, backup, clean-up and line format. */
class LoggerHandlerConfig {
    var logPath: String? = null
    var fileNameGenerator: Any? = null
    var backupStrategy: Any? = null
    var cleanStrategy: Any? = null
    var formatter: LogFormatter? = null
}

/** XLog's FileSizeBackupStrategy2: a file is backed up past maxSize bytes, keeping maxCount backups. */
class SizeLimit {
    var maxSize = 0L
    var maxCount = 0
}

/** XLog's FileLastModifiedCleanStrategy: files older than limit ms are deleted. */
class TimeLimit {
    var limit = 0L
}

/** XLog's PatternFlattener: the pattern and the parts parsed from it. */
class LogFormatter {
    var pattern = ""
    var parts: List<FormatPart> = emptyList()

    companion object {
        @JvmField
        val PARAMETER_PATTERN: Pattern = Pattern.compile("\\{([^{}]*)\\}")
    }
}

/** A PatternFlattener parameter filler: the placeholder it replaces. */
abstract class FormatPart(val placeholder: String)

class DatePart(placeholder: String, val dateFormat: String) : FormatPart(placeholder)

class LevelPart(placeholder: String, val useLongName: Boolean) : FormatPart(placeholder)

/** kind 0 fills the message, 1 the tag. */
class TextPart(placeholder: String, val kind: Int) : FormatPart(placeholder)

/** XLog's default file name generator (one file named "log"). */
class DefaultFileNameGenerator(val kind: Int)

/** XLog's DateFileNameGenerator (one file per day). */
class FileNameFormatter(val kind: Int)

/** A file name generator that hands off to its delegate. */
class FileNameGeneratorHolder(val kind: Int) {
    var delegate: Any? = null
}

/** XLog's BackupStrategyWrapper around a backup strategy. */
class BackupStrategyWrapper(val kind: Int, val strategy: Any?)

/** XLog's NeverCleanStrategy. */
class DefaultCleanStrategy(val kind: Int)

/** XLog's FilePrinter built from a LoggerHandlerConfig. */
class LoggerHandler(config: LoggerHandlerConfig) {
    val printer: FilePrinter = FilePrinter.Builder(config.logPath)
        .fileNameGenerator(fileNames(config.fileNameGenerator))
        .backupStrategy(backup(config.backupStrategy))
        .cleanStrategy(clean(config.cleanStrategy))
        .flattener(PatternFlattener(config.formatter?.pattern ?: "{d} {l}/{t}: {m}"))
        .build()

    private fun fileNames(generator: Any?): FileNameGenerator = when (generator) {
        is FileNameGeneratorHolder -> fileNames(generator.delegate)
        is FileNameFormatter -> DateFileNameGenerator()
        else -> ChangelessFileNameGenerator("log")
    }

    private fun backup(strategy: Any?): BackupStrategy = when (strategy) {
        is SizeLimit -> FileSizeBackupStrategy2(strategy.maxSize, strategy.maxCount)
        is BackupStrategyWrapper -> backup(strategy.strategy)
        is TimeLimit -> FileSizeBackupStrategy(strategy.limit)
        else -> FileSizeBackupStrategy(1024L * 1024L)
    }

    private fun clean(strategy: Any?): CleanStrategy = when (strategy) {
        is TimeLimit -> FileLastModifiedCleanStrategy(strategy.limit)
        else -> NeverCleanStrategy()
    }
}

/** XLog.init with the logcat printer (and the file printer when given), and a theme attribute lookup. */
object LogSetup {
    fun initialize(config: LogConfiguration, settings: LogSettings, handler: LoggerHandler? = null) {
        val printers = ArrayList<Printer>()
        printers.add(AndroidPrinter(settings.enabled, settings.maxLength))
        if (handler != null) printers.add(handler.printer)
        XLog.init(config, *printers.toTypedArray())
    }

    /** Copy of material's MaterialAttributes.resolveTypedValueOrThrow. */
    fun resolveAttr(attrId: Int, context: Context, componentName: String?): TypedValue {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attrId, value, true)) {
            throw IllegalArgumentException(String.format(
                "%1\$s requires a value for the %2\$s attribute to be set in your app theme. " +
                    "You can either set the attribute in your theme or update your theme to inherit from " +
                    "Theme.MaterialComponents (or a descendant).", componentName, context.resources.getResourceName(attrId)))
        }
        return value
    }
}
