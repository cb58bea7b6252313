package com.solviria.offscreen.focus.createtag

import app.common.CreateTagBinding
import com.solviria.offscreen.R
import com.solviria.offscreen.view.titlebar.TitleBarView

/** activity_create_tag's title bar. */
val CreateTagBinding.titleBar: TitleBarView
    get() = getRoot().findViewById(R.id.create_tag_title_bar)
