package widget

/** The supertype common.AppUtils names; its two members are declared there. */
interface LocalizedTextView
