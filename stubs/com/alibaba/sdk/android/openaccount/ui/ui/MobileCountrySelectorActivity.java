// Stand-in for the OpenAccount sign-in SDK: base country selector. Lists a few countries in the
// view "country_list" and returns the tapped one's name and dialling code.
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public abstract class MobileCountrySelectorActivity extends OpenAccountBaseActivity {
    static final String EXTRA_NAME = "country_name";
    static final String EXTRA_CODE = "country_code";

    private static final String[][] COUNTRIES = {
            {"China", "+86"}, {"Hong Kong", "+852"}, {"United Kingdom", "+44"},
            {"United States", "+1"}, {"Germany", "+49"}, {"Japan", "+81"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = (ListView) findViewById("country_list");
        String[] rows = new String[COUNTRIES.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = COUNTRIES[i][0] + "  " + COUNTRIES[i][1];
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra(EXTRA_NAME, COUNTRIES[position][0]);
            data.putExtra(EXTRA_CODE, COUNTRIES[position][1]);
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
