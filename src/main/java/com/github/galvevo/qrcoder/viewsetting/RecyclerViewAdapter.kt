/*
 * Backs the settings list. Each label is inflated into a setting_row whose text line shows it, and
 * a tap passes the row's current position and label to the listener, which decides what to open.
 * The adapter keeps no selection state, and labels is read both when binding and on every tap.
 */
package com.github.galvevo.qrcoder.viewsetting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.github.galvevo.qrcoder.R

/**
 * One row per label; a tap hands the listener the row view, its position and its label.
 */
class RecyclerViewAdapter(
    private val context: Context,
    private val labels: List<String>,
    private val listener: RecyclerViewListener
) : RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textLine: TextView = view.findViewById(R.id.text_line)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.setting_row, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textLine.text = labels[position]
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // adapterPosition is read at click time rather than captured when binding, so the
                // listener gets the row's current place and the label found there.
                listener.onRecyclerClicked(v, holder.adapterPosition, labels[holder.adapterPosition])
            }
        })
    }

    override fun getItemCount(): Int {
        return labels.size
    }
}
