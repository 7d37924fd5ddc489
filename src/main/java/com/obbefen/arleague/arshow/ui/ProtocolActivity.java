/*
 * Shows the registration agreement; tapping its image opens RegisterActivity and finishes this
 * screen, so going back from registration does not return to the agreement.
 */
package com.obbefen.arleague.arshow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obbefen.arleague.arshow.R;

/**
 * 注册协议
 * 
 */
public class ProtocolActivity extends BaseActivity {
	ImageView imageView_main_person_deal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_person_deal);
		imageView_main_person_deal = (ImageView) findViewById(R.id.imageView_main_person_deal);
		imageView_main_person_deal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ProtocolActivity.this, RegisterActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
