package app.timeline.ui

import androidx.recyclerview.widget.RecyclerView
import app.animation.ActivityGuideBinding

/** A row of a timeline row's menu (ActivityGuideBinding kind 26: divider, tag icon, title). */
class TimeLineViewHolder(val mBinding: ActivityGuideBinding) : RecyclerView.ViewHolder(mBinding.root)
