/*
 * Shows a product's description under a header styled with the medium font. The text travels as a
 * string argument, set by newInstance and read back in onCreate, and is lightly cleaned before
 * display.
 */
package ru.norrilia.app.korablikandroid.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.util.TextStyler

class ProductDescriptionItemPageFragment : AbstractFragment() {

    private var productDescription: String? = null

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        this.productDescription = this.requireArguments().getString(ARGUMENT_PRODUCT_DESCRIPTION)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return View.inflate(context, R.layout.fragment_product_description_item, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val descriptionText = view.findViewById<TextView>(R.id.fragment_product_description_title_text)
        val descriptionValue = view.findViewById<TextView>(R.id.fragment_product_description_value_text)

        TextStyler.setMediumFont(descriptionText)

        // Only literal <p> and </p> tags are stripped, and nothing is inserted where they were.
        // Any other markup stays in the displayed text.
        this.productDescription = this.productDescription!!.replace("<p>".toRegex(), "")
        this.productDescription = this.productDescription!!.replace("</p>".toRegex(), "")

        descriptionValue.text = this.productDescription
        TextStyler.setRegularFont(descriptionValue)
    }

    companion object {

        const val ARGUMENT_PRODUCT_DESCRIPTION = "arg_product_description"

        /**
         * Puts the description into the arguments bundle so it survives fragment recreation.
         * onCreate reads it back under the same key.
         */
        fun newInstance(productDescription: String?): ProductDescriptionItemPageFragment {
            val productDescriptionItemPageFragment = ProductDescriptionItemPageFragment()

            val args = Bundle()
            args.putString(ARGUMENT_PRODUCT_DESCRIPTION, productDescription)

            productDescriptionItemPageFragment.arguments = args

            return productDescriptionItemPageFragment
        }
    }
}
