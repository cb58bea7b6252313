package app.screenshot

/** The share page (ShareActivity) as its presenter sees it: the card to share goes in its snapshot layout. */
interface ShareView
