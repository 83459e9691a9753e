/*
 * Shows a live, growing list of VPN log lines. The activity subscribes to the log subject held by
 * the view model and collects emissions into batches. Each batch is appended to the adapter's
 * items list on the main thread, and only the inserted range is announced. AutoDispose ends the
 * subscription with the activity lifecycle. The activity is the only writer of items; the adapter
 * only reads them.
 */
package com.app.adTranquilityPro.vpn.ui.extended

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.autoDispose

import com.app.adTranquilityPro.app.extensions.viewbinding.ActivityViewBindingProperty
import com.app.adTranquilityPro.databinding.ActivityVpnConfigLogBinding
import com.app.adTranquilityPro.databinding.ItemVpnLogBinding

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

@StabilityInferred(parameters = 0)
class ExtendedVpnLogActivity : AppCompatActivity(){
    private val binding by ActivityViewBindingProperty(this, ActivityVpnConfigLogBinding::class.java)

    private val viewModel by viewModel<ExtendedVpnLogViewModel>()
    private val adapter = ExtendedVpnLogAdapter(this).apply {
        setHasStableIds(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ClickAction with FINISH_ACTIVITY casts its target to ExtendedVpnLogActivity and finishes
        // it, so `this` must be passed here.
        binding.toolbar.setNavigationOnClickListener(ClickAction(ClickAction.FINISH_ACTIVITY,this))

        binding.logRecyclerView.apply {
            this.adapter = this@ExtendedVpnLogActivity.adapter
            (this.layoutManager as LinearLayoutManager).stackFromEnd = true
            // No item animator, so the frequent batch insertions are not animated.
            this.itemAnimator = null
        }
        viewModel.vpnLogInteractor.subject
            .hide()
            .toFlowable(BackpressureStrategy.BUFFER)
            .buffer(1, TimeUnit.SECONDS, Schedulers.computation(), 10)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(AndroidLifecycleScopeProvider.from(lifecycle))
            .subscribe(
                {
                    // The size is read before addAll so the notified range starts at the old end.
                    // For example, with 40 items and a batch of 10, positions 40 to 49 are
                    // inserted.
                    val itemCount = adapter.items.size
                    adapter.items.addAll(it)
                    adapter.notifyItemRangeInserted(itemCount, it.size)
                },
                Timber::e
            )
    }

    private class ExtendedVpnLogAdapter(
        private val context: Context
    ): RecyclerView.Adapter<ExtendedVpnLogAdapter.ExtendedVpnItemViewHolder>() {
        @StabilityInferred(parameters = 0)
        class ExtendedVpnItemViewHolder(view: View): RecyclerView.ViewHolder(view){
            val binding = ItemVpnLogBinding.bind(view)
        }

        val items = ArrayList<String>()

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: ExtendedVpnItemViewHolder, position: Int) {
            // getOrNull skips a position outside the list instead of throwing; in that case the
            // holder keeps its previous text.
            items.getOrNull(position)?.let { holder.binding.messageTextView.text = it }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ExtendedVpnItemViewHolder {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(com.app.AdTranquilityPro.R.layout.item_vpn_log, null)
            return ExtendedVpnItemViewHolder(view)
        }
    }
}
