/*
 * Drives a paged, searchable city list in a RecyclerView and switches to an empty-state view when
 * nothing is found. search clears the list and asks CityRepository for the first page. Each loaded
 * page is marked for the preselected city and then either becomes the adapter's list or is merged
 * into it without duplicates. Scrolling to the end requests further pages while the list size is a
 * multiple of the page size, and a generation counter drops responses that belong to an earlier
 * query.
 */
package ru.norrilia.app.korablikandroid.favourite

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.norrilia.R
import ru.norrilia.app.korablikandroid.adapter.CityAdapter
import ru.norrilia.app.korablikandroid.data.City
import ru.norrilia.app.korablikandroid.view.EmptyListView
import ru.norrilia.app.korablikandroid.view.OnLoadMoreListener

class CityListPresenter(
    private val activity: AppCompatActivity?, private val recyclerView: RecyclerView?, private val emptyView: EmptyListView?,
    private val isPickUpOnly: Boolean, private val itemListener: CityCallback?, private val selectedCityId: Int = 0
) {
    protected var cities: MutableList<City>? = null
        private set
    private var adapter: CityAdapter? = null
    /**
     * Sent to the repository as the page value but set to the number of cities held, so it works
     * as an offset: after pages of 25 and 25 it is 25, then 50.
     */
    private var page: Int = 0
    private val pageSize = 25
    private var searchString: String = ""
    private var cityRepository: CityRepository? = null
    private var searchGeneration: Int = 0

    private fun showList() {
        if (emptyView != null) {
            emptyView.visibility = View.GONE
        }
        if (recyclerView != null) {
            recyclerView.visibility = View.VISIBLE
        }
    }

    private fun createAdapter(): CityAdapter {
        return CityAdapter(cities, recyclerView, createLoadMoreListener(), itemListener)
    }

    private fun createLoadMoreListener(): OnLoadMoreListener {
        return object : OnLoadMoreListener { override fun onLoadMore() {
            if (!isLastPage() && adapter != null) {
                requestCities()
            }
        } }
    }

    private fun setupRecycler(list: MutableList<City>) {
        cities = list
        val mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView!!.layoutManager = mLayoutManager
        recyclerView.setHasFixedSize(true)
        adapter = createAdapter()
        recyclerView.adapter = adapter
    }

    private fun containsCity(city: City): Boolean {
        for (container in cities!!) {
            if (city.id == container.id) {
                return true
            }
        }
        return false
    }

    /**
     * A full page leaves the size a multiple of pageSize, so more may follow: 50 cities gives 0
     * and loading continues, 37 gives 12 and stops; an empty list also counts as not last.
     */
    private fun isLastPage(): Boolean {
        return if (cities != null) {
            cities!!.size % pageSize != 0
        } else {
            true
        }
    }

    private fun requestCities() {
        if (cityRepository == null) {
            cityRepository = CityRepository()
        }
        val generation = searchGeneration
        cityRepository!!.searchCities(activity, searchString, page, pageSize, isPickUpOnly,
            object : CityDataCallback {
                override fun onCityDataLoaded(loadedCityList: MutableList<City>) {
                    // The value was captured before the request; if search ran again meanwhile the
                    // counter moved on and this stale page is discarded.
                    if (generation != searchGeneration) {
                        return
                    }
                    // An empty page shows the empty view only when no cities are held yet;
                    // otherwise the current list stays visible.
                    if (loadedCityList.size == 0) {
                        updateEmptyState()
                        return
                    }
                    showList()
                    markSelected(loadedCityList)
                    // A missing list, or the empty one left by search, gets a fresh recycler built
                    // on this page; a non-empty list gets the page merged in.
                    if (cities != null) {
                        if (cities!!.size != 0) {
                            addCities(loadedCityList)
                        } else {
                            setupRecycler(loadedCityList)
                        }
                    } else {
                        setupRecycler(loadedCityList)
                    }
                    page = cities!!.size
                }

                override fun onCityDataError(errorCode: Int, errorMessage: String) {}
            })
    }

    private fun addCities(loadedCityList: MutableList<City>) {
        recyclerView!!.visibility = View.VISIBLE
        for (loadedCity in loadedCityList) {
            // Cities already present by id are skipped, so an overlapping page adds only new ones.
            if (!containsCity(loadedCity)) {
                cities!!.add(loadedCity)
            }
        }
        adapter!!.notifyDataSetChanged()
        adapter!!.resetLoadingState()
    }

    private fun markSelected(loadedCityList: MutableList<City>) {
        // Zero means no preselected city; otherwise matching cities in the page get the selected
        // flag before they are shown.
        if (selectedCityId == 0) {
            return
        }
        for (city in loadedCityList) {
            if (city.id == selectedCityId) {
                city.setSelected(true)
            }
        }
    }

    private fun updateEmptyState() {
        if (cities != null && cities!!.size > 0) {
            return
        }
        emptyView!!.visibility = View.VISIBLE
        emptyView.emptyTitleText!!.text = activity!!.getString(R.string.empty_result)
        emptyView.emptyDescriptionText!!.text = activity.getString(R.string.try_to_change_search_conditions)
        if (recyclerView != null) {
            recyclerView.visibility = View.GONE
        }
    }

    fun search(searchString: String) {
        this.searchString = searchString
        searchGeneration++
        page = 0
        setupRecycler(java.util.ArrayList())
        refresh()
    }

    fun refresh() {
        requestCities()
    }
}
