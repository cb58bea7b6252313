package app.datamanager

/** Holds the one DataManager (made at first use, after Realm.init). */
object DataManagerHolder {
    @JvmField
    val INSTANCE: DataManager = DataManager()

    /** The callers' other name for INSTANCE. */
    @JvmField
    val instance: DataManager = INSTANCE

    /** The confirm button of "delete the backups?" (AutoBackupAction, auto backup turned off). */
    @JvmField
    val clickListener: (dialogs.AlertDialogBuilder) -> Unit = { backup.BackupUtils.deleteBackups() }
}
