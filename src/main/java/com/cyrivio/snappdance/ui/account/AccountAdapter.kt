/*
 * Shows the account screen list: a header row for the signed-in Parse user, then icon-and-label
 * rows for the other options, with taps reported through ActionListener. The option list given to
 * the constructor is held by reference and used for binding and clicks. The parallel items list
 * supplies only the row count and view types. Both must hold the same entries in the same order;
 * init and submit keep this by building items from accountOptions, and submit rewrites that list
 * in place before a full redraw.
 */
package com.cyrivio.snappdance.ui.account

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cyrivio.snappdance.R
import com.cyrivio.snappdance.data.model.AccountItem
import com.cyrivio.snappdance.data.model.enums.AccountItemType
import com.cyrivio.snappdance.data.model.enums.AccountOption
import com.cyrivio.snappdance.data.model.response.SDUser
import com.cyrivio.snappdance.databinding.ItemAccountHeaderBinding
import com.cyrivio.snappdance.databinding.ItemAccountOptionBinding
import com.cyrivio.snappdance.repository.BundleRepository
import com.parse.ParseUser

class AccountAdapter(
    private val accountOptions: MutableList<AccountOption>,
    private val actionListener: ActionListener
) : RecyclerView.Adapter<AccountAdapter.BaseAccountItemViewHolder>() {

    /**
     * Filled in init, and again on submit, with one entry per option, at the same index, so a
     * position means the same row here and in accountOptions.
     */
    private var items = arrayListOf<AccountItem>()

    /**
     * Each HEADER option becomes a header row and every other option becomes an option row, so a
     * list of HEADER, TERMS, LOG_OUT gives three rows with view types header, option, option.
     */
    init {
        accountOptions.forEach {
            items += AccountItem().apply {
                accountOption = it
                itemType = if (it == AccountOption.HEADER) {
                    AccountItemType.HEADER
                } else {
                    AccountItemType.OPTION
                }
            }
        }
    }

    /**
     * The raw value returned here comes back as viewType in onCreateViewHolder, where getByValue
     * turns it back into the item type.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].itemType.raw
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAccountItemViewHolder {
        val itemType = AccountItemType.getByValue(viewType)
        when (itemType) {
            AccountItemType.HEADER -> {
                return ViewHolderHeader(
                    DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.item_account_header, parent, false
                    )
                )
            }
            AccountItemType.OPTION -> {
                return ViewHolderOption(
                    DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.item_account_option, parent, false
                    )
                )
            }
        }
    }

    /**
     * Binding reads accountOptions rather than items, which is correct only while both lists have
     * the same length and order.
     */
    override fun onBindViewHolder(holder: BaseAccountItemViewHolder, position: Int) {
        holder.bind(accountOptions[position])
    }

    /**
     * The caller's list is cleared and refilled, so anyone still holding the list passed to the
     * constructor sees the new options.
     */
    fun submit(newOptions: List<AccountOption>) {
        accountOptions.clear()
        accountOptions.addAll(newOptions)
        // Rows built as init builds them, so count and view types follow the new options.
        items = AccountAdapter(accountOptions, actionListener).items
        // A full refresh is used because the old and new lists are not compared, so every row is
        // rebound.
        notifyDataSetChanged()
    }

    abstract class BaseAccountItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        abstract fun bind(accountOption: AccountOption)
    }

    inner class ViewHolderHeader(private val layout: ItemAccountHeaderBinding) :
        BaseAccountItemViewHolder(layout.root) {

        init {
            // The listener is set once per holder, so it reads the current adapter position at
            // click time instead of capturing the position from a bind call.
            layout.root.setOnClickListener {
                // The position is NO_POSITION while the holder is no longer tied to a row, for
                // example after notifyDataSetChanged and before the next layout; the tap is
                // dropped then.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                actionListener.onOptionClicked(accountOptions[adapterPosition])
            }
        }

        /**
         * The option argument is ignored, because the header content comes from the current Parse
         * user, cast to SDUser.
         */
        override fun bind(accountOption: AccountOption) {
            val user = ParseUser.getCurrentUser() as? SDUser
            layout.tvName.text = "${user?.firstName} ${user?.lastName}"
            // With an image key, the signed URL is loaded circle-cropped with no disk caching, and
            // the add-image frame is hidden. With no key or no user, only the frame is shown.
            user?.profileImageKey?.let { imageKey ->
                Glide.with(layout.ivUser)
                    .load(BundleRepository.getCloudFrontSignedURL(imageKey))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .circleCrop()
                    .into(layout.ivUser)
                layout.frameAddImage.visibility = View.GONE
            } ?: kotlin.run { layout.frameAddImage.visibility = View.VISIBLE }
        }
    }

    inner class ViewHolderOption(private val layout: ItemAccountOptionBinding) :
        BaseAccountItemViewHolder(layout.root) {

        init {
            layout.root.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                actionListener.onOptionClicked(accountOptions[adapterPosition])
            }
        }

        override fun bind(accountOption: AccountOption) {
            // Each listed option sets both the icon and the label. Options without a branch, such
            // as HEADER, leave the recycled view showing whatever it last held.
            when (accountOption) {
                AccountOption.INVITE_FRIEND -> {
                    layout.ivAccountOption.setImageResource(R.drawable.ic_invite_friend)
                    layout.tvAccountOption.setText(R.string.invite_friend)
                }
                AccountOption.APP_SETTINGS -> {
                    layout.ivAccountOption.setImageResource(R.drawable.ic_app_settings)
                    layout.tvAccountOption.setText(R.string.app_settings)
                }
                AccountOption.NOTIFICATIONS -> {
                    layout.ivAccountOption.setImageResource(R.drawable.ic_notifications)
                    layout.tvAccountOption.setText(R.string.notifications)
                }
                AccountOption.RESTORE_PURCHASES -> {
                    layout.ivAccountOption.setImageResource(R.drawable.ic_restore_purchases)
                    layout.tvAccountOption.setText(R.string.restore_purchases)
                }
                AccountOption.TERMS -> {
                    layout.ivAccountOption.setImageResource(R.drawable.ic_terms)
                    layout.tvAccountOption.setText(R.string.terms_and_conditions)
                }
                AccountOption.FEEDBACK -> {
                    layout.ivAccountOption.setImageResource(R.drawable.ic_feedback)
                    layout.tvAccountOption.setText(R.string.feedback)
                }
                AccountOption.LOG_OUT -> {
                    layout.ivAccountOption.setImageResource(R.drawable.ic_logout)
                    layout.tvAccountOption.setText(R.string.log_out)
                }
                else -> {}
            }
        }

    }

    /**
     * The screen using this adapter implements this interface; it receives the tapped option from
     * both the header row and the option rows.
     */
    interface ActionListener {
        fun onOptionClicked(accountOption: AccountOption)
    }
}
