package app.recycler

import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView adapter of plain view holders (the statistic pagers' adapters extend it). */
typealias ItemAdapter = RecyclerView.Adapter<RecyclerView.ViewHolder>
