/*
 * Lists TV brands for a remote, lets the user filter them from a search box, and opens
 * CBNBActivity for the chosen brand after MainApplication's interstitial flow calls back.
 * brandNames and remoteFileNames are parallel arrays: a brand's index in the first picks its file
 * name in the second, which is sent on with ".txt" appended. Two static lists hold the rows.
 * brandList is what the adapter displays, and filterBrands rewrites it in place; allBrands keeps
 * the full list so an empty query can restore it. The search listener reads brandList after each
 * filter to switch between the list and a no-results view.
 */
package com.brararia.screenmirroring.screencast.remote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brararia.screenmirroring.screencast.BaseActivity;
import com.brararia.screenmirroring.screencast.Callback;
import com.brararia.screenmirroring.screencast.MainApplication;
import com.brararia.screenmirroring.screencast.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EnlistedTVModels extends BaseActivity {

    /**
     * Same length and order as remoteFileNames: index i of one belongs to index i of the other, so
     * entries must be added or removed in both arrays together.
     */
    static String[] brandNames = new String[]{"Acer",
            "Aiwa",
            "Akai",
            "Aoc",
            "Audiovox",
            "Bose",
            "Bush",
            "Coby",
            "Colby",
            "Condor",
            "Dynex",
            "Element",
            "Emerson",
            "Haier",
            "Hisense",
            "Hitachi",
            "Hyundai",
            "Insignia",
            "JVC",
            "Jensen",
            "Kenwood",
            "LG",
            "Logik",
            "Mediaset Premium",
            "Medion",
            "Micromax",
            "Mitsai",
            "Mitsubishi",
            "Multi TV",
            "Mystery",
            "NEC",
            "Nexus",
            "Nikai",
            "Niko",
            "Noblex",
            "Olevia",
            "Onida",
            "Orion",
            "Palsonic",
            "Panasonic",
            "Philco",
            "Philips",
            "Pioneer",
            "Polaroid",
            "Polytron",
            "Prima",
            "Promac",
            "Proscan",
            "Proton",
            "Samsung",
            "Samsung Smart",
            "Sansui",
            "Sanyo",
            "Scott",
            "Seiki",
            "Sharp",
            "Skyworth",
            "Sony",
            "Swisstec",
            "Symphonic",
            "TCL",
            "Technical",
            "Telefunken",
            "Thomson",
            "Tokai",
            "Toshiba",
            "Total Play",
            "Trend",
            "TurboX",
            "Upstar",
            "Venturer",
            "Veon",
            "Videocon",
            "Vizio",
            "Zenith"
    };

    /**
     * Holds base names only; ".txt" is appended when the extra is built, so "Acer" at index 0
     * becomes "tvno1.txt".
     */
    String[] remoteFileNames = new String[]{
            "tvno1",
            "tvno3",
            "tvno4",
            "tvno5",
            "tvno7",
            "tvno9",
            "tvno10",
            "tvno13",
            "tvno14",
            "tvno15",
            "tvno19",
            "tvno21",
            "tvno22",
            "tvno26",
            "tvno27",
            "tvno28",
            "tvno29",
            "tvno30",
            "tvno32",
            "tvno31",
            "tvno33",
            "tvno37",
            "tvno39",
            "tvno110",
            "tvno42",
            "tvno43",
            "tvno44",
            "tvno45",
            "tvno111",
            "tvno46",
            "tvno47",
            "tvno48",
            "tvno49",
            "tvno50",
            "tvno51",
            "tvno53",
            "tvno54",
            "tvno55",
            "tvno58",
            "tvno59",
            "tvno60",
            "tvno61",
            "tvno62",
            "tvno63",
            "tvno64",
            "tvno65",
            "tvno66",
            "tvno67",
            "tvno68",
            "tvno72",
            "tvno73",
            "tvno74",
            "tvno75",
            "tvno76",
            "tvno78",
            "tvno79",
            "tvno83",
            "tvno84",
            "tvno86",
            "tvno88",
            "tvno89",
            "tvno91",
            "tvno92",
            "tvno93",
            "tvno94",
            "tvno95",
            "tvno116",
            "tvno117",
            "tvno96",
            "tvno98",
            "tvno99",
            "tvno100",
            "tvno101",
            "tvno103",
            "tvno17",
    };

    /**
     * Static, so these lists outlive any one activity instance; brandList is the same object the
     * adapter shows, and filterBrands changes it in place.
     */
    static List<String> brandList = new ArrayList<>();
    static ArrayList<String> allBrands = new ArrayList<>();

    private RecyclerView recyclerView;
    private BrandAdapter adapter;
    private LinearLayout noResultsLayout;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enlisted_tv_models);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            getSupportActionBar().setTitle(getResources().getString(R.string.selecttv));
        }
        MainApplication.loadInterstitials(EnlistedTVModels.this);

        noResultsLayout = findViewById(R.id.nosearchresults);
        recyclerView = findViewById(R.id.losebellyfatrecyclerview);

        LinearLayoutManager llm = new LinearLayoutManager(EnlistedTVModels.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The lists are static, so start from empty when the screen is opened again
        brandList.clear();
        allBrands.clear();
        for (int i = 0; i < brandNames.length; i++) {
            // Underscores turn into spaces; a name without any underscore stays as it is.
            String brand = brandNames[i].replace("_", " ");
            brandList.add(brand);
            allBrands.add(brand);
        }

        // The adapter keeps this very list rather than a copy, which is why clearing and refilling
        // brandList in filterBrands changes the rows on screen.
        adapter = new BrandAdapter(this, brandList);
        recyclerView.setAdapter(adapter);

        // Puts gaps of 8 dp between rows, converted to pixels for the current screen density.
        int spacingInPixels = (int) DensityUtils.dpToPx(8, this);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(spacingInPixels));

        adapter.setOnBrandClickListener(new BrandAdapter.OnBrandClickListener() {
            @Override
            public void onItemClick(int position) {

                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {

                        Intent in = new Intent(EnlistedTVModels.this, CBNBActivity.class);
                        // position indexes the filtered brandList, not brandNames: after searching
                        // "sam", position 0 is "Samsung". The name is then matched back to its
                        // index in brandNames, ignoring case, to pick the file; with no match, the
                        // remotefilename extra is left out.
                        String brandName = brandList.get(position);
                        in.putExtra("rmt_brand_name", brandName);
                        for (int j = 0; j < brandNames.length; j++) {

                            if (brandNames[j].equalsIgnoreCase(brandName)) {
                                in.putExtra("remotefilename", remoteFileNames[j] + ".txt");
                                break;

                            }

                        }
                        startActivity(in);
                    }
                }, EnlistedTVModels.this);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.searching_enlist, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.mi_search).getActionView();
        searchView.setFocusable(false);
        // MAX_VALUE removes the width cap so the expanded search field can use the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint("Search");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // filterBrands rewrites the shared brandList, so its size afterwards tells whether
                // any brand matched.
                adapter.filterBrands(s);
                if (brandList.size() == 0) {
                    noResultsLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    noResultsLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pausing and destroying both remove MainApplication's pending delayed runnable and close
        // its progress dialog, each null-checked because they are static and shared.
        if (MainApplication.delayHandler != null && MainApplication.delayedRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.delayedRunnable);
        }
        if (MainApplication.progressDialog != null && MainApplication.progressDialog.isShowing()) {
            MainApplication.progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();

        } else {

            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (MainApplication.delayHandler != null && MainApplication.delayedRunnable != null) {
            MainApplication.delayHandler.removeCallbacks(MainApplication.delayedRunnable);
        }
        if (MainApplication.progressDialog != null && MainApplication.progressDialog.isShowing()) {
            MainApplication.progressDialog.dismiss();
        }
    }

    /**
     * Although declared static, the adapter reads the outer static brandNames and brandList;
     * filterBrands always rewrites brandList, whatever list was passed in, and here the two are
     * the same object.
     */
    public static class BrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<String> items;
        private OnBrandClickListener listener;

        /**
         * items is held by reference, so later changes to that list show up after the next notify
         * call.
         */
        public BrandAdapter(Context context, List<String> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BrandViewHolder brandHolder = (BrandViewHolder) holder;
            String item = items.get(position);
            // Entries containing "tvno" are labelled with the brandNames entry at the same
            // position; any other entry, such as the brand names this screen loads, is shown as
            // its own text.
            if (item.contains("tvno")) {
                item = item.replace("tvno", "");
                item = item.replace(".txt", "");

                brandHolder.titleView.setText(brandNames[position]);

            } else {
                brandHolder.titleView.setText(item);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_list_singleitem, parent, false);
            return new BrandViewHolder(v, listener);
        }

        /**
         * Lowercases the query with the default locale and keeps each name in brandNames whose
         * lowercased form contains it, in array order: "sam" yields "Samsung" and "Samsung Smart".
         * An empty query restores allBrands instead.
         */
        public void filterBrands(String query) {
            String filter = query.toLowerCase(Locale.getDefault());
            brandList.clear();
            if (filter.length() == 0) {
                brandList.addAll(allBrands);
            } else {
                for (String brand : brandNames) {
                    if (brand.toLowerCase(Locale.getDefault()).contains(filter)) {
                        brandList.add(brand);
                    }
                }
            }
            // The whole list is redrawn because brandList is rebuilt from scratch on each call.
            notifyDataSetChanged();
        }

        /**
         * Holders receive the listener when they are created, so it must be set before rows are
         * first laid out; holders created earlier keep the listener they were given.
         */
        public void setOnBrandClickListener(OnBrandClickListener listener) {
            this.listener = listener;
        }

        public interface OnBrandClickListener {
            void onItemClick(int position);
        }

        /**
         * The click listener is passed in through the constructor rather than read from the
         * adapter field.
         */
        public class BrandViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            ImageView roundView;

            BrandViewHolder(View itemView, final OnBrandClickListener listener) {
                super(itemView);

                titleView = itemView.findViewById(R.id.home_list_title);
                roundView = itemView.findViewById(R.id.round);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // getAdapterPosition returns NO_POSITION while the row is being
                            // removed or the data is changing, so such clicks are dropped.
                            int position = getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                listener.onItemClick(position);
                            }
                        }
                    }
                });
            }
        }
    }
}
