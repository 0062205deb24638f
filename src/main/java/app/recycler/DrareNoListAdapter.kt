/*
 * Shows a list of tickets as RecyclerView rows, each with its title and optional subtitle, code,
 * optional extra info, theme colours and a QR code. updateTickets swaps in a new list and redraws
 * every row. onCreateViewHolder inflates a row and onBindViewHolder hands its ticket to the
 * holder's bind. bind fills the text and colours at once, then draws the QR code in a coroutine on
 * the lifecycle scope. Each holder keeps that coroutine's Job so it can cancel it when the row is
 * reused.
 */
package app.recycler

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import android.content.res.ColorStateList
import android.graphics.drawable.AnimatedVectorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allevan.lorroren.color.ColorScope
import com.allevan.ticketing.models.Ticket
import app.di6.ColorResolver
import app.databinding.DrareNoItemBinding
import context.GlobalContextHolder
import app.theme.TicketingTheme
import app.ui.setShadowColor
import app.logging.debug
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DrareNoListAdapter(
    private val lifecycleScope: LifecycleCoroutineScope
) : RecyclerView.Adapter<DrareNoListAdapter.DrareNoViewHolder>() {
    private var tickets: List<Ticket> = listOf()

    init {
        // Stable ids let RecyclerView match rows to items across a full refresh; the ids come from
        // getItemId.
        setHasStableIds(true)
    }

    /**
     * The id is the ticket's hashCode widened to Long, so a hash of -5 gives -5L, and equal
     * tickets give equal ids.
     */
    override fun getItemId(position: Int) = tickets[position].hashCode().toLong()

    override fun getItemCount() = tickets.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrareNoViewHolder {
        val binding = DrareNoItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return DrareNoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DrareNoViewHolder, position: Int) {
        holder.bind(tickets[position])
    }

    /**
     * The given list replaces the current one as a whole, so rows only change when this method is
     * called.
     */
    fun updateTickets(ticketsListItems: List<Ticket>) {
        this.tickets = ticketsListItems
        // Every row is rebound, since no per-item diff is computed.
        notifyDataSetChanged()
        GlobalContextHolder.get().logger.debug("Content Activity list updated with ${ticketsListItems.size} items.")
    }

    inner class DrareNoViewHolder(
        private val binding: DrareNoItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Holds the coroutine drawing the QR code for the ticket now bound, or null before the
         * first bind.
         */
        private var job: Job? = null

        fun bind(ticket: Ticket) {
            // Cancels a QR load left from an earlier bind, so a slow load for the ticket this row
            // showed before cannot draw over the new one.
            job?.cancel()

            // set primary/secondary info
            with(binding) {
                if (ticket.subtitle == null) {
                    primaryInfoCardTitleOneLine.text = ticket.title
                    // INVISIBLE keeps the two-line block's space in the layout, while the two-line
                    // branch removes the one-line title with GONE.
                    primaryInfoCardTwoLines.visibility = View.INVISIBLE
                    primaryInfoCardTitleOneLine.visibility = View.VISIBLE
                } else {
                    primaryInfoCardTitle.text = ticket.title
                    primaryInfoCardSubtitle.text = ticket.subtitle
                    primaryInfoCardTitleOneLine.visibility = View.GONE
                    primaryInfoCardTwoLines.visibility = View.VISIBLE
                }
            }

            with(binding) {
                with(TicketingTheme.theme.drareNo.item) {
                    // set code number
                    codeNumber.text = ticket.code

                    // set QR code frame (colors and animation)
                    with(qrCodeContainer) {
                        // The frame tint comes from the theme's "line" colour keys, or the accent
                        // colour if none resolves; the animation starts only when the foreground
                        // is an AnimatedVectorDrawable.
                        foregroundTintList = ColorStateList.valueOf(
                            ColorResolver.resolveColor(
                                GlobalContextHolder.get(),
                                qrCodeCardColors.keysFor("line"),
                                ColorScope.defaultColors().accent.normal
                            )
                        )

                        (foreground as? AnimatedVectorDrawable)?.start()
                    }

                    // set additional info
                    if (ticket.info != null) {
                        secondaryInfoCardTitle.text = ticket.info
                        secondaryInfoCard.visibility = View.VISIBLE
                    } else {
                        // With no info the card is GONE, so it takes no space.
                        secondaryInfoCard.visibility = View.GONE
                    }

                    // set colors
                    with(binding) {
                        qrCodeCard.run {
                            // Each border and shadow colour comes from its card's theme keys and
                            // falls back to the tertiary content colour.
                            strokeColor = ColorResolver.resolveColor(
                                GlobalContextHolder.get(),
                                qrCodeCardColors.keysFor("border"),
                                ColorScope.defaultColors().content.tertiary
                            )

                            setShadowColor(
                                ColorResolver.resolveColor(
                                    GlobalContextHolder.get(),
                                    qrCodeCardColors.keysFor("shadow"),
                                    ColorScope.defaultColors().content.tertiary
                                )
                            )
                        }

                        primaryInfoCard.strokeColor = ColorResolver.resolveColor(
                            GlobalContextHolder.get(),
                            primaryInfoCardColors.keysFor("border"),
                            ColorScope.defaultColors().content.tertiary
                        )
                        secondaryInfoCard.strokeColor = ColorResolver.resolveColor(
                            GlobalContextHolder.get(),
                            secondaryInfoCardColors.keysFor("border"),
                            ColorScope.defaultColors().content.tertiary
                        )
                    }
                }
            }

            // The launch is tied to the lifecycle scope, so the load stops when that lifecycle is
            // destroyed.
            job = lifecycleScope.launch {
                // load QR code
                binding.qrCodeView.showBarcode(ticket.code)
            }
        }
    }
}
