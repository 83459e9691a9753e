/*
 * Shows a live list of VPN log entries that updates whenever the log store changes. On creation,
 * the activity goes through the view model's interactor to the repository's change stream. It
 * subscribes on an IO thread, receives each emitted list on the main thread and gives the whole
 * list to the nested adapter before a full refresh. The subscription is tied to the activity
 * lifecycle, so AutoDispose ends it, and stream errors are only logged. Each row shows an entry's
 * creation time and message.
 */
package com.app.adTranquilityPro.vpn.ui.logs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.app.extensions.viewbinding.ActivityViewBindingProperty
import com.app.adTranquilityPro.databinding.ActivityVpnLogBinding
import com.app.adTranquilityPro.databinding.ItemVpnLogBinding
import com.app.adTranquilityPro.vpn.domain.model.VpnLogItem
import com.app.adTranquilityPro.vpn.ui.extended.ClickAction
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class VpnLogActivity :
    AppCompatActivity() {

    private val binding by ActivityViewBindingProperty(this, ActivityVpnLogBinding::class.java)

    private val viewModel by viewModel<VpnLogViewModel>()

    private val adapter = VpnLogAdapter(this)

    init {
        // This runs in init because RecyclerView rejects setHasStableIds once the adapter has
        // observers, which happens as soon as it is attached to a list.
        adapter.setHasStableIds(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.apply {
            // The cast fails unless the layout gives the list a LinearLayoutManager. stackFromEnd
            // keeps the last entries pinned to the bottom of the screen.
            logRecyclerView.apply {
                adapter = this@VpnLogActivity.adapter

                (layoutManager as LinearLayoutManager).stackFromEnd = true
            }
        }

        // Each emission is the complete current log list, not a change to the last one.
        viewModel.vpnLogInteractor.vpnLogRepository.listenToLogChanges()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe({

                adapter.items = it

                // A full refresh is needed because the list is replaced without a diff. Stable ids
                // let RecyclerView match the old rows to the new ones by entry id.
                adapter.notifyDataSetChanged()
            }, {

                // An error ends the Rx stream, so no updates arrive after it is logged.
                Timber.e(it)
            })

        // Opens the live config log screen.
        binding.configLogButton.setOnClickListener(ClickAction(ClickAction.START_ACTIVITY, this))
    }

    class VpnLogAdapter(
        val context: Context
    ) : RecyclerView.Adapter<VpnLogAdapter.VpnItemViewHolder>() {

        var items: List<VpnLogItem> = emptyList()

        override fun getItemCount() = items.size

        /**
         * A position outside the list returns NO_ID instead of throwing.
         */
        override fun getItemId(position: Int): Long {

            return items.getOrNull(position)?.id ?: RecyclerView.NO_ID
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VpnItemViewHolder {

            return VpnItemViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_vpn_log, null)
            )
        }

        override fun onBindViewHolder(holder: VpnItemViewHolder, position: Int) {

            val item = items.getOrNull(position)

            // A missing item leaves the row's old text as it was.
            if (item == null) {
                return
            }

            // For example, creationTime 5 and message "up" display as "5 : up".
            holder.messageTextView.text = "${item.creationTime} : ${item.message}"
        }

        class VpnItemViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {

            /**
             * The binding runs once per holder, so the text view is found only when the holder is
             * created.
             */
            val messageTextView: TextView = ItemVpnLogBinding.bind(view).messageTextView
        }
    }
}
