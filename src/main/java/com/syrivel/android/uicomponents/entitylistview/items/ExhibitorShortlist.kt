/*
 * Holds one exhibitor row read from a database cursor, adding featured and visited flags, hall and
 * booth text, color strings and a logo path to what the base entity reads. The no-argument
 * constructor leaves every field at its default, which is enough when only the class is needed, as
 * the adapter's getEntityClass shows.
 */
package com.syrivel.android.uicomponents.entitylistview.items

import android.database.Cursor
import android.text.TextUtils

import com.syrivel.android.uicomponents.entitylistview.utilities.DataTypeEnum
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils

class ExhibitorShortlist : AbstractEntity {

    var isFeatured: Boolean = false
    var isVisited: Boolean = false
    var exhibitHall: String? = null
    var booth: String? = null
    var boothId: String? = null

    /**
     * Read from the icon_index column and exposed through the overriding getter and a plain
     * setter.
     */
    private var icon_index: Int = 0

    override fun getIcon_index(): Int {
        return this.icon_index
    }

    fun setIcon_index(index: Int) {
        this.icon_index = index
    }

    override fun isShortlistable(): Boolean {
        return false
    }

    var boothTextColor: String? = null
    var boothBackgroundColor: String? = null
    var hallTextColor: String? = null
    var path: String? = null

    constructor() {}

    /**
     * The base constructor reads its own columns first; each field here then comes from its named
     * column through SQLiteQueryUtils.
     */
    constructor(cursor: Cursor) : super(cursor) {
        this.isFeatured = SQLiteQueryUtils.getBoolean(cursor, "featured")
        this.isVisited = SQLiteQueryUtils.getBoolean(cursor, "visited")
        this.exhibitHall = SQLiteQueryUtils.getStringFromFieldName(cursor, EXHIBIT_HALL)
        this.booth = SQLiteQueryUtils.getStringFromFieldName(cursor, "booth")
        this.boothId = SQLiteQueryUtils.getStringFromFieldName(cursor, "booth_id")
        this.icon_index = SQLiteQueryUtils.getInt(cursor, ICON_INDEX)
        this.boothTextColor = SQLiteQueryUtils.getStringFromFieldName(cursor, "boothTextColor")
        this.boothBackgroundColor = SQLiteQueryUtils.getStringFromFieldName(cursor, "boothBackgroundColor")
        this.hallTextColor = SQLiteQueryUtils.getStringFromFieldName(cursor, "hallTextColor")
        val fileName = SQLiteQueryUtils.getStringFromFieldName(cursor, "file_resource_filename_full")
        // With a file name, the full directory path is joined to it, so dir/ and a.png give
        // dir/a.png. Without one the path is empty, which the adapter takes as the cue to show the
        // placeholder.
        this.path = if (TextUtils.isEmpty(fileName)) {
            ""
        } else {
            SQLiteQueryUtils.getStringFromFieldName(cursor, "file_resource_full_path") + fileName
        }
    }

    override fun getDataType(): DataTypeEnum {
        return DataTypeEnum.EXHIBITOR
    }

    companion object {

        private val EXHIBIT_HALL = "exhibitHall"
        private val ICON_INDEX = "icon_index"
        private val IMAGE_PATH = "path"
    }
}
