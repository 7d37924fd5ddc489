/*
 * Shows a form for a nickname and a signature. Submitting checks that both are non-empty after
 * trimming and shows a toast for the first empty one. When both are filled, it opens MainActivity,
 * closes this screen and shows a success toast; the entered text is neither sent nor stored. The
 * back icon opens RegisterActivity and closes this screen.
 */
package com.obbefen.arleague.arshow.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.ui.activity.BaseActivity;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;
import com.obbefen.arleague.arshow.utils.StringUtil;

public class UserDetailActivity extends BaseActivity {

	EditText editText1_main_person_name;
	EditText editText1_main_person_name_qianming;
	ImageButton imageView_main_person_submit;
	ImageView imageView_main_person_back;

	private final int SUCCESS = 0;
	private final int NOTEXIST = 1;
	private final int NETERROR = 2;

	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_person);
		init();
	}

	private void init() {
		editText1_main_person_name = (EditText) findViewById(R.id.editText1_main_person_name);
		editText1_main_person_name_qianming = (EditText) findViewById(R.id.editText1_main_person_name_qianming);
		imageView_main_person_submit = (ImageButton) findViewById(R.id.imageView_main_person_submit);
		imageView_main_person_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 点击时读取输入内容
				String nickname = editText1_main_person_name.getText().toString().trim();
				String signature = editText1_main_person_name_qianming.getText().toString().trim();
				if (StringUtil.isEmpty(nickname)) {
					// 0 is the value of Toast.LENGTH_SHORT, so both validation toasts last the
					// same time.
					Toast.makeText(context, "当前名字不能为空", 0).show();

				} else if (StringUtil.isEmpty(signature)) {
					Toast.makeText(context, "个性签名不能为空", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(context, MainActivity.class);
					startActivity(intent);
					// Finishing takes the form off the back stack, so pressing back in
					// MainActivity does not return to it.
					finish();
					Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
				}
			}
		});
		imageView_main_person_back = (ImageView) findViewById(R.id.imageView_main_person_back);
		imageView_main_person_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back does not simply finish: it opens RegisterActivity and then removes this
				// screen.
				Intent intent = new Intent(context, RegisterActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	
}
