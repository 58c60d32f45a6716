/*
 * Shows the signed-in user's name and points above a list of past bookings read through the
 * application's DataManagerApp, and lets the user delete all of them or a chosen subset. Tapping a
 * row toggles its check box and records the row position in indexList, which the adapter also
 * reads so rows are drawn with the right check state. A press on a delete button does the deletion
 * (after a confirm dialog for delete-all), and the release reloads the list from DataManagerApp
 * and restores the button image.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.RegisterHistory;
import com.lorvabex.DataManager.YGUserInfo;
import com.lorvabex.YGHelpTools.RequestHead;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 历史预约修改和删除界面
 *
 */
public class History_book_edit extends Activity implements AdapterView.OnItemClickListener, View.OnTouchListener
{
	private TextView textView_userName; //用户名

	private TextView textView_userAggregate; //用户积分

	private Button button_allDelete; //全部删除按钮

	private Button button_selectDelete; //选择删除按钮

	private ListView listView; //选项列表

	private HistoryAdapter adapter; //列表适配器

	private ArrayList<HashMap<String, String>> adapterList; //适配器列表内容

	private HashMap<String, String> adapterMap; //适配器HASH表数据

	private Context context; //上下文

	private DataManagerApp dataManagerApp; //应用程序数据管理器
	
	/**
	 * Positions of checked rows, in the order they were checked; each position appears at most
	 * once and refers to the order of the currently loaded history.
	 */
	private ArrayList<Integer> indexList; //删除索引列表

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// Window feature and format are set before setContentView, since a no-title request made
		// after content is added is rejected by Android.
		setContentView(R.layout.history_book_edit);

		// Must run before setListener, which uses the views found here.
		findView(); //查找视图

		setListener(); //设置监听器

		//获取应用程序数据管理器
		context = getApplicationContext();
		// The cast works only if the application class is DataManagerApp, otherwise it throws
		// ClassCastException.
		dataManagerApp = (DataManagerApp) context;

		// The adapter and indexList must exist before setHistoryBookAdapter, because getView reads
		// indexList while rows are drawn.
		adapter = new HistoryAdapter(History_book_edit.this); //创建适配器对象
		indexList = new ArrayList<Integer>(); //创建索引列表

		setUserInfoOnTitle(); //设置标题

		setHistoryBookAdapter(); //设置适配器
	}

	/*
	 * 查找视图
	 */
	private void findView()
	{
		textView_userName = (TextView) findViewById(R.id.history_book_edit_textview_username);
		textView_userAggregate = (TextView) findViewById(R.id.history_book_edit_textview_userAggregate);
		button_allDelete = (Button) findViewById(R.id.history_book_edit_button_alldelete);
		button_selectDelete = (Button) findViewById(R.id.history_book_edit_button_selectdelete);
		listView = (ListView) findViewById(R.id.history_book_edit_listview);
		listView.setDividerHeight(0); //分隔条高度

		//设置列表布局参数
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RequestHead.WINDOWS_WIDTH,
				(int) (RequestHead.WINDOWS_HEIGHT - RequestHead.WINDOWS_REMIND
						* RequestHead.WINDOWS_DENSITY));
		listView.setLayoutParams(layoutParams);
	}

	/*
	 * 设置监听器
	 */
	private void setListener()
	{
		listView.setOnItemClickListener(History_book_edit.this);
		button_allDelete.setOnTouchListener(History_book_edit.this);
		button_selectDelete.setOnTouchListener(History_book_edit.this);
	}

	/*
	 * 设置TITLE上的用户信息
	 */
	private void setUserInfoOnTitle()
	{
		YGUserInfo yGUserInfo = dataManagerApp.GetUserInfoData();
		textView_userName.setText(yGUserInfo.getUserName());
		textView_userAggregate.setText(yGUserInfo.getUserAggregate() + "分");
	}

	/*
	 * 设置适配器
	 */
	private void setHistoryBookAdapter()
	{
		// Re-reads stored history each call, so the list matches storage after any delete.
		dataManagerApp.readRegisterHistory(); //读取用户挂号历史数据
		int count = dataManagerApp.getRegisterHistoryCount(); //挂号历史数量

		adapterList = new ArrayList<HashMap<String, String>>(); //创建适配器列表对象
		for (int i = 0; i < count; i++)
		{
			RegisterHistory registerHistory = dataManagerApp.getRegisterHistory(i); //获取历史挂号数据
			adapterMap = new HashMap<String, String>(); //创建适配器HASH表对象
			// These keys must match the ones getView reads, or rows show null text.
			adapterMap.put("doctorname", registerHistory.getDoctorName());
			adapterMap.put("booktel", registerHistory.getTel());
			adapterMap.put("bookdate", registerHistory.getTime());
			adapterList.add(adapterMap); //添加到列表中
		}
		// A fresh list replaces the previous one on every call, so no stale rows survive a reload.
		adapter.setListUrl(adapterList); //设置适配器
		listView.setAdapter(adapter); //设置列表
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3)
	{
		LinearLayout linearLayout = (LinearLayout) view; //获取列表项布局
		// Relies on the check box being the third child of the row's root LinearLayout in
		// history_book_edit_adapter.
		CheckBox checkBox = (CheckBox) linearLayout.getChildAt(2); //获取选择框对象
		if (checkBox.isChecked() == false) //判断是否被选中
		{
			checkBox.setChecked(true);
		}
		else
		{
			checkBox.setChecked(false);
		}

		int listSize = indexList.size(); //记录已选项数
		boolean hasObject = false; //是否已在选中列表中
		Integer index; //已选项数据类型
		// Scans for the tapped position; finding it means the row was already selected, so it is
		// removed. For example, tapping rows 3, 1, then 3 leaves indexList as [3], then [3, 1],
		// then [1].
		for (int i = 0; i < listSize; i++)
		{
			index = indexList.get(i); //获取已选项
			if (index.intValue() == position) //已选中则取消
			{
				// Removes by list index i, not by value, because i is an int.
				indexList.remove(i);
				hasObject = true;
				break;
			}
		}

		if (hasObject == false) //添加未选项
		{
			indexList.add(position);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		switch (motionEvent.getAction()) //判断动作
		{
		// Deletion happens on press; the list reload and image reset wait for the release branch.
		case MotionEvent.ACTION_DOWN: //压下动作
			switch (view.getId()) //获取控件ID
			{
			case R.id.history_book_edit_button_alldelete: //全部删除按钮
				button_allDelete.setBackgroundResource(R.drawable.btn_tb03_clear_1);
				int count = dataManagerApp.getRegisterHistoryCount(); //挂号历史总数
				if (count == 0) //历史数据为空
				{
					Toast.makeText(History_book_edit.this, "历史预约为空", Toast.LENGTH_SHORT).show();
				}
				else
				{
					//弹出警告dialog
					AlertDialog.Builder alert = new AlertDialog.Builder(
							History_book_edit.this);
					alert.setTitle("提示");
					alert.setMessage("是否全部删除？");
					alert.setPositiveButton("确定",
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton)
								{
									//执行删除操作
									dataManagerApp.deleteAllRegisterHistory();
									// Selections are cleared because the stored positions no
									// longer point at existing rows after deletion.
									indexList.clear(); //清选项
									setHistoryBookAdapter(); //重设适配器
								}
							}).setNegativeButton("取消",
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,
										int whichButton)
								{
								}
							}).show();
				}
				break;
			case R.id.history_book_edit_button_selectdelete: //选择删除
				button_selectDelete.setBackgroundResource(R.drawable.btn_tb03_del_1);
				// Reuses count, declared in the delete-all case, since both cases share one switch
				// scope.
				count = indexList.size();
				if (count == 0) //选项为空
				{
					Toast.makeText(History_book_edit.this, "没有选中删除内容", Toast.LENGTH_SHORT).show();
				}
				else
				{
					//执行删除
					dataManagerApp.deleteRegisterHistory(indexList);
					indexList.clear(); //清空选项
				}
				break;
			}
			break;
		case MotionEvent.ACTION_UP: //抬起动作
			switch (view.getId())
			{
			case R.id.history_book_edit_button_alldelete: //全部删除
				// Reloading here refreshes the list after the delete done on press; for
				// delete-all, the confirm handler reloads again once the user agrees.
				setHistoryBookAdapter();
				button_allDelete.setBackgroundResource(R.drawable.btn_tb03_clear);
				break;
			case R.id.history_book_edit_button_selectdelete: //选择删除
				setHistoryBookAdapter();
				button_selectDelete.setBackgroundResource(R.drawable.btn_tb03_del);
				break;
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the button's default touch handling
		// still runs.
		return false;
	}

	/**
	 * 自定义适配器
	 *
	 */
	private class HistoryAdapter extends BaseAdapter
	{
		/**
		 * Same list object that setHistoryBookAdapter builds; each map holds doctorname, booktel
		 * and bookdate for one row.
		 */
		ArrayList<HashMap<String, String>> HistoryList;//队列

		ImageView imageview_doctor; //医生头像

		TextView textview_doctorname; //医生名字

		TextView textview_booktel; //预约电话

		TextView textview_bookdate; //预约时间

		CheckBox checkbox;

		String id;

		Context context;

		public HistoryAdapter(Context ctx)
		{
			this.context = ctx;//上下文环境
		}

		public void setListUrl(ArrayList<HashMap<String, String>> list)//设置列表数据
		{

			HistoryList = list;
		}

		@Override
		public int getCount()
		{
			int count = 0;
			// An empty list gives 0, the same as its size.
			if (HistoryList.size() != 0)
			{
				count = HistoryList.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position)
		{
			// The position itself stands in for the item, since rows are looked up by position in
			// HistoryList.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row view is inflated on every call and convertView is not reused, so field
			// values hold only the latest row drawn.
			View v = ((Activity) context).getLayoutInflater().inflate(
					R.layout.history_book_edit_adapter, null);

			imageview_doctor = (ImageView) v
					.findViewById(R.id.history_book_edit_adapter_imageview_doctor);

			textview_doctorname = (TextView) v
					.findViewById(R.id.history_book_edit_adapter_textview_doctorname);
			textview_booktel = (TextView) v
					.findViewById(R.id.history_book_edit_adapter_textview_booktel);
			textview_bookdate = (TextView) v
					.findViewById(R.id.history_book_edit_adapter_textview_bookdate);
			checkbox = (CheckBox) v
					.findViewById(R.id.history_book_edit_adapter_checkbox);

			textview_doctorname.setText(HistoryList.get(position).get(
					"doctorname"));
			textview_booktel.setText("预约电话："
					+ HistoryList.get(position).get("booktel"));
			textview_bookdate.setText("预约时间："
					+ HistoryList.get(position).get("bookdate"));

			// The check state is set from indexList each time a row is drawn, so a row scrolled
			// back into view shows whether its position is still selected.
			int listSize = indexList.size(); //记录已选项数
			boolean hasObject = false; //是否在选中列表中
			Integer index; //已选项数据类型
			for (int i = 0; i < listSize; i++)
			{
				index = indexList.get(i); //获取已选项
				if (index.intValue() == position) //已选中
				{
					checkbox.setChecked(true);
					hasObject = true;
					break;
				}
			}

			if (hasObject == false) //未选中
			{
				checkbox.setChecked(false);
			}

			return v;
		}
	}
}
