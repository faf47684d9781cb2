/*
 * List of pickup points (PVZ) in a RecyclerView, optionally ordered by distance from the user.
 * newInstance stores the mode, points, city and sort flag in the arguments, onCreate reads them,
 * and onViewCreated either shows the empty-state view or builds the adapter. The host supplies the
 * user's position later through initLocation, which recalculates distances and re-sorts.
 * sortPvzList does nothing until both the adapter and a location exist, so the two can arrive in
 * either order. Tapping a point hands it to the host PvzListActivity.
 */
package ru.norrilia.app.korablikandroid.fragments;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.activities.PvzListActivity;
import ru.norrilia.app.korablikandroid.adapter.PvzListAdapter;
import ru.norrilia.app.korablikandroid.adapter.PvzSelectionListener;
import ru.norrilia.app.korablikandroid.data.City;
import ru.norrilia.app.korablikandroid.data.PvzPoint;
import ru.norrilia.app.korablikandroid.location.LocationHelper;
import ru.norrilia.app.korablikandroid.util.PvzDistances;
import ru.norrilia.app.korablikandroid.view.EmptyListView;

public class PvzPointListFragment extends AbstractFragment {

    private static final String ARGUMENT_ADAPTER_MODE = "arg_adapter_mode";
    private static final String ARGUMENT_PVZ_POINT_LIST = "arg_pvz_point_list";
    private static final String ARGUMENT_CITY = "arg_city";
    private static final String ARGUMENT_IS_NEED_DISTANCE_SORT = "arg_is_need_distance_sort";

    private static final int PERMISSIONS_RESULT_CODE_LOCATION = 109;

    private RecyclerView pvzRecyclerView;
    private PvzListAdapter pvzAdapter;
    private EmptyListView emptyListView;

    /**
     * Passed straight to PvzListAdapter; 0 is used only when the arguments lack the key.
     */
    private int adapterMode = 0;
    private List<PvzPoint> pvzPointList;
    private PvzSelectionListener onPvzSelectInterface;
    private Location location;
    private LocationHelper locationDataService;
    private City city;
    /**
     * When false, distances are still updated but the list keeps its given order.
     */
    private boolean isNeedDistanceSort = true;

    /**
     * Assumes the fragment was built by newInstance: getArguments() must not be null here.
     */
    private void initDataFromArguments() {
        pvzPointList = (ArrayList<PvzPoint>) getArguments().getSerializable(ARGUMENT_PVZ_POINT_LIST);
        if (getArguments().containsKey(ARGUMENT_ADAPTER_MODE))
            adapterMode = getArguments().getInt(ARGUMENT_ADAPTER_MODE);
        if (getArguments().containsKey(ARGUMENT_CITY))
            city = (City) getArguments().getSerializable(ARGUMENT_CITY);
        if(getArguments().containsKey(ARGUMENT_IS_NEED_DISTANCE_SORT))
            isNeedDistanceSort = getArguments().getBoolean(ARGUMENT_IS_NEED_DISTANCE_SORT);
    }

    private void initPvzView() {
        // Because of this cast, the fragment only works inside PvzListActivity.
        onPvzSelectInterface = new PvzSelectionListener() {
            @Override
            public void onPvzSelected(PvzPoint pvzPoint) {
                ((PvzListActivity) getActivity()).returnDataToCaller(pvzPoint);
            }
        };

        pvzAdapter = new PvzListAdapter(adapterMode, pvzPointList, onPvzSelectInterface);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);

        pvzRecyclerView.setAdapter(pvzAdapter);
        pvzRecyclerView.setLayoutManager(layoutManager);
        // Applies a location that arrived through initLocation before the view was built.
        sortPvzList();
    }

    /**
     * @param adapterMode Режим работы адаптера
     * @param pvzPointList Список ПВЗ
     * @return Фрагмент с заполненными данными
     */
    public static PvzPointListFragment newInstance(int adapterMode, ArrayList<PvzPoint> pvzPointList, City city, boolean isNeedDistanceSort) {
        PvzPointListFragment pvzPointListFragment = new PvzPointListFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT_ADAPTER_MODE, adapterMode);
        arguments.putSerializable(ARGUMENT_PVZ_POINT_LIST, pvzPointList);
        arguments.putSerializable(ARGUMENT_CITY, city);
        arguments.putBoolean(ARGUMENT_IS_NEED_DISTANCE_SORT, isNeedDistanceSort);
        pvzPointListFragment.setArguments(arguments);
        return pvzPointListFragment;
    }

    /**
     * Прорисовать фрагмент по известному местоположению пользователя
     * @param location Местоположение пользователя
     */
    public void initLocation(Location location) {
        this.location = location;
        sortPvzList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDataFromArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pvz_list, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pvzRecyclerView = view.findViewById(R.id.fragment_pvz_list_recycler_view);
        emptyListView = view.findViewById(R.id.fragment_pvz_list_empty_list_view);
        // An empty list never creates the adapter, so later sortPvzList calls return at once.
        if (pvzPointList == null || pvzPointList.size() == 0) {
            emptyListView.setVisibility(View.VISIBLE);
            emptyListView.getEmptyTitleText().setText(getString(R.string.empty_result));
            emptyListView.getEmptyDescriptionText().setText(getString(R.string.try_to_change_search_conditions));
        }
        else {
            emptyListView.setVisibility(View.GONE);
            initPvzView();
        }
    }

    /**
     * Обновить список в соответствии с текущим местоположением
     */
    public void sortPvzList() {
        // Without a location the list keeps its argument order and no distances are computed.
        if (pvzAdapter == null || location == null)
            return;

        // Distances are written into the list's points before ordering, because the comparator
        // reads them through getDistanceFloat.
        PvzDistances.updatePvzDistances(location, pvzPointList);
        // The if guards only the sort; notifyDataSetChanged runs either way, so the updated
        // distances are shown.
        if(isNeedDistanceSort)
        Collections.sort(pvzPointList, new Comparator<PvzPoint>() {
            @Override
            public int compare(PvzPoint pvzPoint, PvzPoint otherPvzPoint) {
                // points without coordinates go first
                if (pvzPoint.getCoordinate() == null)
                    return otherPvzPoint.getCoordinate() == null ? 0 : -1;
                else if (otherPvzPoint.getCoordinate() == null)
                    return 1;
                // Float.compare orders ascending and treats NaN as larger than every number, so
                // points whose distance is NaN end up last.
                return Float.compare(pvzPoint.getDistanceFloat(), otherPvzPoint.getDistanceFloat());
            }
        });
        pvzAdapter.notifyDataSetChanged();
    }
}
