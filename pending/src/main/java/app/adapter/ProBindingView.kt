package app.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.CustomWebViewBinding
import app.widget.BaseOverlayView

class ProBindingView (
    val binding: CustomWebViewBinding
) : BaseOverlayView(binding.rootView as ConstraintLayout)
