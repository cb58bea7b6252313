package app.datamanager

import app.log.LogUtils

/** What the automatic backup (DataManager.generateReports) does with the backup's result: logs it. */
object BackupCallback : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        LogUtils.showMessage("DataManager", "auto backup: $result")
    }
}
