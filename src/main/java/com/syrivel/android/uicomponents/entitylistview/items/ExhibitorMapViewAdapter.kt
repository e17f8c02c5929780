/*
 * Shows exhibitor shortlist entities in a RecyclerView, one row each, with a round logo, the name,
 * a booth label, a visited toggle and a route button. Rows arrive through appendRows, replaceRows
 * or clearRows, which edit the shared list and then notify the adapter. onBindViewHolder hands
 * each entity to the holder's bind. Taps leave the adapter as broadcasts: a row tap sends a
 * go-to-entity intent built from the node's attributes, and the route button sends a smart action
 * naming the booth id. The visited toggle writes to the data provider on a background thread, then
 * updates the entity and redraws on the UI thread.
 */
package com.syrivel.android.uicomponents.entitylistview.items

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.StateSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syrivel.android.R
import com.syrivel.android.core.service.ShowService
import com.syrivel.domain.Constants
import com.syrivel.infrastructure.android.dataprovider.FavoriteVisitableBoothDataProvider
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory
import com.syrivel.infrastructure.plist.XMLNode

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Target, data type and parameter name are read once from the XML node; context is shared by every
 * holder for image loads, broadcasts and colors.
 */
class ExhibitorMapViewAdapter(var context: Context, node: XMLNode) : RecyclerView.Adapter<ExhibitorMapViewAdapter.ExhibitorMapViewHolder>(), RecyclerViewAdapterInterface {
    var targetRef: String? = node.getAttribute("targetRef")
    var dataType: String? = node.getAttribute("dataType")
    var list: ArrayList<AbstractEntity> = arrayListOf()
    var targetParameterToSend: String? = node.getAttribute("targetParameterName")

    /**
     * A missing targetParameterName attribute becomes the empty constant, so the go-to-entity
     * builder never receives null for it.
     */
    init {
        if (targetParameterToSend == null) {
            targetParameterToSend = Constants.EMPTY_STRING
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExhibitorMapViewHolder {
        val li = LayoutInflater.from(parent.context)
        return ExhibitorMapViewHolder(li, parent)
    }

    /**
     * The row layout is inflated without attaching it to the parent, since RecyclerView attaches
     * it; views are looked up once and reused on every bind.
     */
    inner class ExhibitorMapViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.list_exhibitors_shortlist, parent, false)) {
        private val cell: View? = itemView.findViewById(R.id.exhibitor_map_cell)
        private val logo: ImageView? = itemView.findViewById(R.id.exhibitor_map_view_image)
        private val title: TextView? = itemView.findViewById(R.id.exhibitor_map_view_title)
        private val subTitle: TextView? = itemView.findViewById(R.id.exhibitor_map_view_sub_title)
        private val icon1on: Button? = itemView.findViewById(R.id.exhibitor_map_view_icon_1_on)
        private val icon1off: Button? = itemView.findViewById(R.id.exhibitor_map_view_icon_1_off)
        private val icon2: Button? = itemView.findViewById(R.id.exhibitor_map_view_icon_2)

        /**
         * Only ExhibitorShortlist entities are drawn; for any other entity type the recycled row
         * keeps whatever an earlier bind set.
         */
        fun bind(exhibitor: AbstractEntity) {
            if (exhibitor is ExhibitorShortlist) {
                // An empty path means the row had no file name, so the placeholder itself is
                // loaded with the same circle crop and no network request.
                if (TextUtils.isEmpty(exhibitor.path)) {
                    Glide.with(context)
                            .load(R.drawable.exhibitor_placeholder)
                            .apply(RequestOptions()
                                    .circleCrop()
                                    .centerInside()
                            ).into(logo!!)
                } else {
                    val params = ShowService.resolveShowParameters(context)
                    // Plain string concatenation with no separator added between the resource URL
                    // and the path.
                    val resource = params.resourceUrl + exhibitor.path
                    // The placeholder shows while loading and also replaces a failed load.
                    Glide.with(context)
                            .load(resource)
                            .apply(RequestOptions()
                                    .placeholder(R.drawable.exhibitor_placeholder)
                                    .error(R.drawable.exhibitor_placeholder)
                                    .circleCrop()
                                    .centerInside()
                            ).into(logo!!)
                }
                title?.text = exhibitor.name
                subTitle?.text = "Booth ${exhibitor.booth}"
                // Exactly one of the two visited buttons is shown, matching isVisited; both share
                // the same toggle handler.
                if (exhibitor.isVisited) {
                    icon1on!!.visibility = View.VISIBLE
                    icon1off!!.visibility = View.GONE
                } else {
                    icon1on!!.visibility = View.GONE
                    icon1off!!.visibility = View.VISIBLE
                }
                // Listeners are set on every bind because holders are recycled and must capture
                // the entity now at this position.
                icon1on!!.setOnClickListener { toggle(exhibitor) }
                icon1off!!.setOnClickListener { toggle(exhibitor) }
                // The action path names the booth id, so a boothId of 12 gives routeTo/12.
                icon2!!.setOnClickListener { context.sendBroadcast(NavigationIntentFactory.newSmartActionIntent("routeTo/${(exhibitor as ExhibitorShortlist).boothId}", context)) }
                itemView.setOnClickListener {
                    val intent: Intent = AbstractRecyclerViewAdapter.buildGoToEntity(context, exhibitor, targetRef, targetParameterToSend, dataType)
                    context.sendBroadcast(intent)
                }
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse;
                // white is used when no color is set.
                if (!TextUtils.isEmpty(exhibitor.backgroundColor)) {
                    cell!!.background = getSelectorDrawable(Color.parseColor(exhibitor.backgroundColor))
                } else {
                    cell!!.background = getSelectorDrawable(ContextCompat.getColor(context, R.color.white))
                }
            }
        }

        /**
         * Reads the current flag from the provider rather than the entity, flips it and writes it
         * back on a background thread. On the UI thread it then copies the new value into the
         * entity and redraws every row, which swaps the two icons. The id must parse as an Int, or
         * parseInt throws NumberFormatException.
         */
        internal fun toggle(exhibitor: AbstractEntity) {
            doAsync {
                val provider = FavoriteVisitableBoothDataProvider(context)
                val id = Integer.parseInt(exhibitor.id)
                val markAsVisited = !provider.isVisited(id)
                if (markAsVisited) {
                    provider.markExhibitorAsVisited(id)
                } else {
                    provider.markExhibitorAsNotVisited(id)
                }
                uiThread {
                    (exhibitor as ExhibitorShortlist).isVisited = markAsVisited
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * Builds a background showing the ton3 color while pressed and the given color in every
         * other state. The pressed state is added first because a StateListDrawable uses the first
         * state that matches, and the wildcard matches all. Leaving the pressed state fades out
         * over 400 ms.
         */
        private fun getSelectorDrawable(backgroundColor: Int): StateListDrawable {
            val pressedDrawable = ColorDrawable(ContextCompat.getColor(context, R.color.ton3))
            val backgroundDrawable = ColorDrawable(backgroundColor)
            val selector = StateListDrawable()
            selector.setExitFadeDuration(400)
            selector.addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
            selector.addState(StateSet.WILD_CARD, backgroundDrawable)
            return selector
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ExhibitorMapViewHolder, position: Int) {
        holder.bind(list[position])
    }

    /**
     * New rows go at the end, and the old size is the first inserted position: 10 rows plus 5
     * notifies an insert of 5 at position 10. rows must not be null.
     */
    override fun appendRows(rows: ArrayList<AbstractEntity>?) {
        val size = this.list.size
        this.list.addAll(rows!!)
        notifyItemRangeInserted(size, rows.size)
    }

    /**
     * Removes positions fromIndex up to but not including toIndex, then inserts the new rows at
     * fromIndex. For example, 2 to 5 on a list of 8 drops 3 rows and puts the new ones at position
     * 2. subList throws unless 0 <= fromIndex <= toIndex <= size. A full refresh follows because
     * the counts can differ.
     */
    override fun replaceRows(rows: ArrayList<AbstractEntity>?, fromIndex: Int, toIndex: Int) {
        this.list.subList(fromIndex, toIndex).clear()
        this.list.addAll(fromIndex, rows!!)
        notifyDataSetChanged()
    }

    override fun clearRows() {
        list.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it must notify the adapter
     * itself.
     */
    override fun getDataRows(): ArrayList<AbstractEntity> {
        return list
    }

    /**
     * Creates a new empty instance only to read its class.
     */
    override fun getEntityClass(): Class<out Any> {
        return ExhibitorShortlist().javaClass
    }

    override fun getLayoutId(): Int {
        return R.layout.list_exhibitors_shortlist
    }

    override fun requiresUpdateClickedEntityOnResume(): Boolean {
        return false
    }

    override fun getClickedEntityId(): String {
        TODO("not implemented")
    }

    override fun deleteRow(previousEntityId: String?) {}

    override fun updateEditedEntity(entity: AbstractEntity?) {}

    /**
     * Linear search of dataRows by string id; a null or empty id, or no match, gives -1.
     */
    override fun findItemIndexById(entityId: String?): Int {
        if (TextUtils.isEmpty(entityId)) {
            return -1
        }
        for (index in 0 until dataRows.size) {
            if (dataRows[index].id == entityId) {
                return index
            }
        }
        return -1
    }

    override fun isNearMeLayout(): Boolean {
        return false
    }
}
