package tabs

/**
 * A view that shows the page of the selected tab.
 */
interface TabContainer
