/*
 * Shows a list of alerts, each row with a name, subtitle, avatar and an on/off switch, and reports
 * switch flips through visibilityChanged. updateItems swaps in a new list and lets DiffUtil
 * animate only the rows that changed, while setAllEnabled rewrites every item's flag and redraws
 * all rows. A toggle does not alter the list held here; a row shows the new state only after the
 * caller passes fresh items back in.
 */
package com.lanteto.ui.account.notifications.alerts

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lanteto.R
import com.lanteto.binding.AlertsItemBinding
import com.lanteto.model.Alert

class AlertAdapter(
    val visibilityChanged: (Alert) -> Unit
) : RecyclerView.Adapter<AlertAdapter.AlertViewHolder>() {
    private val alerts = mutableListOf<Alert>()
    /**
     * When false, bind disables each switch and draws the row at half opacity.
     */
    private var enabled: Boolean = true

    fun updateItems(newItems: List<Alert>) {
        // The callback holds this same mutable list, so the diff must be computed before the clear
        // below; computing it afterwards would compare against an empty list and treat every row
        // as inserted.
        val diff = DiffUtil.calculateDiff(AlertDiffCallback(alerts, newItems))

        alerts.clear()
        alerts += newItems

        diff.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = AlertsItemBinding.inflate(inflater, parent, false)

        return AlertViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AlertViewHolder, position: Int) {
        holder.bind(alerts[position])
    }

    override fun getItemCount() = alerts.size

    inner class AlertViewHolder(
        private val binding: AlertsItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(alert: Alert) {
            with(binding) {
                title.text = alert.name
                subtitle.text = alert.subtitle
                // Removes the listener left over from the alert this recycled holder showed
                // before, so setting isChecked does not report a change for that old alert.
                enabledSwitch.setOnCheckedChangeListener(null)
                enabledSwitch.isChecked = alert.isEnabled
                Glide.with(binding.root)
                    .load(alert.avatarUrl)
                    .placeholder(R.drawable.icon_activity_smartalert)
                    .into(binding.icon)

                enabledSwitch.isEnabled = enabled
                if (enabled)
                    root.alpha = 1.0f
                else
                    root.alpha = 0.5f

                enabledSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                    onAlertToggled(alert, buttonView, isChecked)
                }
            }
        }

        private fun onAlertToggled(alert: Alert, buttonView: CompoundButton, isChecked: Boolean) {
            // Sends a copy carrying the switch's new state, so an alert stored with isEnabled true
            // arrives as false while the list here still holds true.
            visibilityChanged(alert.copy(isEnabled = isChecked))
        }
    }

    /**
     * Matches rows by id, then by full equality, so an alert that keeps its id but changes name or
     * state is redrawn in place instead of removed and reinserted.
     */
    class AlertDiffCallback(
        private val oldList: List<Alert>,
        private val newList: List<Alert>
    ) : DiffUtil.Callback() {
        // Return true if the items represent the same object
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        // Return true if the contents of the items are the same
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun getNewListSize() = newList.size
        override fun getOldListSize() = oldList.size
    }

    /**
     * Gives every item the same isEnabled without calling visibilityChanged, and redraws all rows
     * because every row may have changed.
     */
    fun setAllEnabled(enabled: Boolean) {
        val updatedAlertsList = alerts.map { alert ->
            alert.copy(isEnabled = enabled)
        }
        alerts.clear()
        alerts += updatedAlertsList
        notifyDataSetChanged()
    }
}
