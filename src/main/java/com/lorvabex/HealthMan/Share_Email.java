/*
 * Shows an email form whose subject and body are prefilled from the starting intent's
 * EXTRA_SUBJECT and EXTRA_TEXT, and hands the recipient, subject and body to an email app the user
 * picks. onCreate sets up the window, findView binds and fills the fields, and setListener routes
 * both buttons to onClick, which either sends or finishes.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

/*
 * 分享到邮件：主题和内容预先填入分享的文章标题和正文，把填写的收件人、主题和内容交给系统的邮件程序发送
 */
public class Share_Email extends Activity implements View.OnClickListener {
	EditText editText_to, editText_subject, editText_text;
	Button button_send, button_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.share_email);
		findView();
		setListener();
	}

	private void findView() {
		editText_to = (EditText) findViewById(R.id.EditText01);
		editText_subject = (EditText) findViewById(R.id.EditText02);
		editText_text = (EditText) findViewById(R.id.EditText03);
		button_send = (Button) findViewById(R.id.Button01);
		button_cancel = (Button) findViewById(R.id.Button02);
		editText_subject.setText(getIntent().getStringExtra(Intent.EXTRA_SUBJECT));
		editText_text.setText(getIntent().getStringExtra(Intent.EXTRA_TEXT));
	}

	private void setListener() {
		button_send.setOnClickListener(this);
		button_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.Button01:
				Intent intent = new Intent(Intent.ACTION_SEND);
				// EXTRA_EMAIL takes an array, so the single typed recipient is wrapped; several
				// addresses typed into the field still travel as one string.
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { editText_to.getText().toString() });
				intent.putExtra(Intent.EXTRA_SUBJECT, editText_subject.getText().toString());
				intent.putExtra(Intent.EXTRA_TEXT, editText_text.getText().toString());
				// The message/rfc822 type limits the chooser to email apps; this screen stays open
				// after sending, and only the cancel button finishes it.
				intent.setType("message/rfc822");
				startActivity(Intent.createChooser(intent, "请选择邮件客户端"));
				break;
			case R.id.Button02:
				finish();
				break;
		}
	}
}
