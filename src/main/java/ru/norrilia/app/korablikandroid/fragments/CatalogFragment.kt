/*
 * Shows the cached catalog list in a vertical RecyclerView, and a tap on any item opens the
 * promotion list. onCreateView inflates the layout and keeps it. onViewCreated then copies the
 * catalogs from app settings into a new list and passes that list to
 * CatalogHelper.addPromotionsCatalog. Only after that does it build the adapter over the list, so
 * the adapter sees the list as that helper left it.
 */
package ru.norrilia.app.korablikandroid.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.App
import ru.norrilia.app.korablikandroid.activities.PromotionListActivity
import ru.norrilia.app.korablikandroid.adapter.CatalogAdapter
import ru.norrilia.app.korablikandroid.adapter.ItemSelectionListener
import ru.norrilia.app.korablikandroid.data.Catalog
import ru.norrilia.app.korablikandroid.util.CatalogHelper

class CatalogFragment : AbstractFragment() {
    /**
     * These lateinit fields are set in onViewCreated, but catalogAdapter is set only when the
     * cached list is non-empty.
     */
    private lateinit var catalogList: MutableList<Catalog>
    private lateinit var catalogAdapter: CatalogAdapter
    private lateinit var contentView: View
    private lateinit var catalogRecyclerView: RecyclerView

    private fun goToPromotionListActivity() {
        val intent = Intent(activity, PromotionListActivity::class.java)
        startActivity(intent)
    }

    private fun initCatalogAdapter() {
        // The selected catalog is ignored, so every tap opens the same PromotionListActivity.
        val listener = object : ItemSelectionListener<Catalog> {
            override fun onItemSelected(selectedValue: Catalog) {
                goToPromotionListActivity()
            }
        }
        catalogAdapter = CatalogAdapter(activity, "", catalogList, listener)
    }

    private fun initCatalogView() {
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        catalogRecyclerView.layoutManager = layoutManager
        initCatalogAdapter()
        catalogRecyclerView.adapter = catalogAdapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent and stored, so onViewCreated can look up the RecyclerView inside
        // it.
        contentView = View.inflate(context, R.layout.fragment_catalog, null)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        catalogRecyclerView = contentView.findViewById(R.id.fragment_catalog_content_recycler_view)
        // A fresh ArrayList, so entries added later do not change the list held in app settings.
        catalogList = ArrayList()
        val cachedCatalogList = App.getAppState().getAppSettings().catalogs
        catalogList.addAll(cachedCatalogList)
        // With no cached catalogs the RecyclerView gets no layout manager or adapter, and
        // catalogAdapter stays uninitialized.
        if (catalogList.size == 0) {
            return
        }
        // Runs before initCatalogView, so the adapter is built over the list after this helper has
        // had it.
        CatalogHelper.addPromotionsCatalog(catalogRecyclerView.context, catalogList)
        initCatalogView()
    }

    companion object {
        fun newInstance(): CatalogFragment {
            val fragment = CatalogFragment()
            // An empty Bundle is set as the arguments; nothing is put in it.
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
