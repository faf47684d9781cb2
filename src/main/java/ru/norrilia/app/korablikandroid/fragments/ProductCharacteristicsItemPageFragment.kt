/*
 * Shows a product's specification page. The product arrives as a serialized argument, is read back
 * in onCreate, and onViewCreated turns it into two groups of label/value rows. Fixed
 * characteristics are collected into a list, filtered by addCorrectCharacteristic, and each kept
 * entry is inflated as a row in the first container. Extra properties come straight from the
 * product and get their own titled container, which is shown only when that list has entries.
 * Build the fragment through newInstance so that the arguments bundle holds the product.
 */
package ru.norrilia.app.korablikandroid.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.data.Characteristic
import ru.norrilia.app.korablikandroid.data.ExtraProperties
import ru.norrilia.app.korablikandroid.data.Product
import ru.norrilia.app.korablikandroid.util.CommonUtils
import ru.norrilia.app.korablikandroid.util.TextStyler

class ProductCharacteristicsItemPageFragment : AbstractFragment() {

    private var product: Product? = null

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        // This runs before onViewCreated, so the rows built there come from this value, which
        // newInstance stored under ARGUMENT_PRODUCT.
        this.product = this.requireArguments().getSerializable(ARGUMENT_PRODUCT) as Product?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return View.inflate(context, R.layout.fragment_product_characteristics_item, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val charTitle = view.findViewById<TextView>(R.id.fragment_product_characteristics_title_text)
        val extraCharTitle = view.findViewById<TextView>(R.id.fragment_product_extra_characteristics_title_text)
        TextStyler.setMediumFont(charTitle)
        TextStyler.setMediumFont(extraCharTitle)

        val characteristicLayout =
            view.findViewById<LinearLayout>(R.id.fragment_product_characteristic_layout)

        // The fixed section is always built; if every value is filtered out, its container stays
        // empty.
        this.initCharacteristicLayout(characteristicLayout, this.initCharacteristicList())


        val extraPropertiesList = this.product!!.extraProperties
        // A null or empty list leaves the extra title and its container untouched, so their
        // visibility stays as the layout defines it.
        if(extraPropertiesList != null && extraPropertiesList.isNotEmpty()) {
            val extraCharacteristicLayout =
                view.findViewById<LinearLayout>(R.id.fragment_product_extra_characteristic_layout)
            extraCharTitle.visibility = View.VISIBLE
            extraCharacteristicLayout.visibility = View.VISIBLE

            this.initExtraPropertiesLayout(extraCharacteristicLayout, extraPropertiesList)
        }
    }

    /**
     * Adds a row only when the value has real content: it must pass CommonUtils.isNotEmpty, still
     * be non-empty after all spaces are removed, and not be exactly "0.0". For example "   " is
     * dropped, "0.0" is dropped, and "12 x 5" is kept with its spaces intact.
     */
    private fun addCorrectCharacteristic(characteristicList: MutableList<Characteristic>, title: String, value: String?) {
        if(CommonUtils.isNotEmpty(value) && value!!.replace(" ".toRegex(), "").isNotEmpty() && value != "0.0") {
            characteristicList.add(Characteristic(title, value))
        }
    }

    /**
     * Builds rows in display order: age, gender, color, country, the two vendor codes, dimensions,
     * trademark, composition, then weight, height, width and depth. Labels come from string
     * resources.
     */
    private fun initCharacteristicList(): MutableList<Characteristic> {
        val characteristicList = ArrayList<Characteristic>()

        // With no product the list is empty, so no fixed rows are shown.
        if (this.product == null) {
            return characteristicList
        }

        val age = getString(R.string.age)
        this.addCorrectCharacteristic(characteristicList, age, this.initAgeString())

        val gender = getString(R.string.gender)
        this.addCorrectCharacteristic(characteristicList, gender, product!!.genderName)

        val color = getString(R.string.color)
        this.addCorrectCharacteristic(characteristicList, color, product!!.color)

        val country = getString(R.string.country_developer)
        this.addCorrectCharacteristic(characteristicList, country, product!!.country)

        val vendorCode = getString(R.string.vendor_code)
        this.addCorrectCharacteristic(characteristicList, vendorCode, product!!.vendorCode)

        val vendorCodeDeveloper = getString(R.string.vendor_code_developer)
        this.addCorrectCharacteristic(characteristicList, vendorCodeDeveloper, product!!.developerVendorCode)

        val dimensions = getString(R.string.dimensions)
        this.addCorrectCharacteristic(characteristicList, dimensions, product!!.dimensions)

        val tradeMark = getString(R.string.trade_mark)
        this.addCorrectCharacteristic(characteristicList, tradeMark, product!!.trademark)

        val composition = getString(R.string.composition)
        this.addCorrectCharacteristic(characteristicList, composition, product!!.composition)

        // The measurements are turned into text with toString, so a zero that prints as "0.0" is
        // hidden by the check in addCorrectCharacteristic.
        val weight = getString(R.string.weight_kg)
        this.addCorrectCharacteristic(characteristicList, weight, product!!.weight.toString())

        val height = getString(R.string.height_sm)
        this.addCorrectCharacteristic(characteristicList, height, product!!.height.toString())

        val width = getString(R.string.width_sm)
        this.addCorrectCharacteristic(characteristicList, width, product!!.width.toString())

        val depth = getString(R.string.depth_sm)
        this.addCorrectCharacteristic(characteristicList, depth, product!!.length.toString())

        return characteristicList
    }

    /**
     * Inflates one row per characteristic and appends it in list order. A row whose value fails
     * CommonUtils.isNotEmpty is inflated but never added.
     */
    private fun initCharacteristicLayout(characteristicLayout: LinearLayout, characteristicList: List<Characteristic>) {
        for (characteristic in characteristicList) {
            val characteristicLayoutElement = View.inflate(context, R.layout.view_item_characteristics, null)
            if(CommonUtils.isNotEmpty(characteristic.value)) {
                characteristicLayoutElement.findViewById<TextView>(R.id.view_list_item_characteristics_title)
                    .text = characteristic.title
                characteristicLayoutElement.findViewById<TextView>(R.id.view_list_item_characteristics_value)
                    .text = characteristic.value
                characteristicLayout.addView(characteristicLayoutElement)
            }
        }
    }

    /**
     * Uses the same row layout and emptiness rule as initCharacteristicLayout, but takes the title
     * from the property's name and applies no space-only or "0.0" filtering.
     */
    private fun initExtraPropertiesLayout(extraPropertiesLayout: LinearLayout, extraPropertiesList: List<ExtraProperties>) {
        for (extraProperty in extraPropertiesList) {
            val characteristicLayoutElement = View.inflate(context, R.layout.view_item_characteristics, null)
            if(CommonUtils.isNotEmpty(extraProperty.value)) {
                characteristicLayoutElement.findViewById<TextView>(R.id.view_list_item_characteristics_title)
                    .text = extraProperty.name
                characteristicLayoutElement.findViewById<TextView>(R.id.view_list_item_characteristics_value)
                    .text = extraProperty.value
                extraPropertiesLayout.addView(characteristicLayoutElement)
            }
        }
    }

    /**
     * Formats the range from ageFrom and ageTo, treating both as months. A missing or zero bound
     * gives an empty string, which addCorrectCharacteristic drops. From 24 months up, a bound is
     * shown in whole years using integer division. So 36 and 72 give "от 3 до 6 лет", 18 and 48
     * give "от 18 месяцев до 4 лет", 6 and 18 give "от 6 до 18 месяцев", and 30 months shows as 2
     * years.
     */
    private fun initAgeString(): String {
        var result: String = ""
        val ageFrom = this.product?.ageFrom
        val ageTo = this.product?.ageTo
        if(ageFrom == null || ageTo == null || ageFrom.toInt() == 0 || ageTo.toInt() == 0) {
            return result
        }

        result += "от "
        if(ageFrom.toInt() >= 24) {
            result += (ageFrom.toInt() / 12).toString() + " до "
            result += (ageTo.toInt() / 12).toString() + " лет"
        } else if(ageTo.toInt() >= 24) {
            result += ageFrom.toInt().toString() + " месяцев до "
            result += (ageTo.toInt() / 12).toString() + " лет"
        } else {
            result += ageFrom.toInt().toString() + " до "
            result += ageTo.toInt().toString() + " месяцев"
        }
        return result
    }

    companion object {

        const val ARGUMENT_PRODUCT = "arg_product"

        /**
         * Stores the product in the arguments bundle, which the framework restores when it
         * recreates the fragment, so onCreate can read it back without constructor parameters.
         */
        fun newInstance(product: Product?): ProductCharacteristicsItemPageFragment {
            val productCharacteristicsItemPageFragment = ProductCharacteristicsItemPageFragment()

            val args = Bundle()
            args.putSerializable(ARGUMENT_PRODUCT, product)

            productCharacteristicsItemPageFragment.arguments = args

            return productCharacteristicsItemPageFragment
        }
    }
}
