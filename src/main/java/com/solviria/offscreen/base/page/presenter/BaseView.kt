package com.solviria.offscreen.base.page.presenter

/**
 * A page a presenter drives (an activity or a fragment).
 */
interface BaseView
