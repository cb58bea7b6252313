package com.solviria.offscreen.focus

import app.databinding.ActivityAddFocusBinding
import com.solviria.offscreen.view.titlebar.TitleBarView

/** activity_add_focus's title bar (the fifth view the binding holds). */
val ActivityAddFocusBinding.titleBar: TitleBarView
    get() = getRoot().findViewById(com.solviria.offscreen.R.id.add_focus_title_bar)
