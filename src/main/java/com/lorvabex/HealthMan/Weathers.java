/*
 * Shows a four-day weather forecast for one city and lets the user pick another city through a
 * separate chooser activity. After the views are laid out, getWeathers either fills them straight
 * from the forecast held by the application object, when it already holds four items and no city
 * change is asked for, or starts a network fetch for the city and shows a spinner dialog. On the
 * fetch path a background thread waits on the download flag of that shared forecast object, then
 * posts a message to myHandler, which fills the same views on the UI thread or shows an error
 * toast, and closes the dialog. onActivityResult takes the chosen city id and name from the
 * chooser; the shared city in RequestHead is replaced with them only after a fetch for that city
 * succeeds.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.YGWeather;
import com.lorvabex.DataManager.YGWeatherItem;
import com.lorvabex.YGHelpTools.MainMenuState;
import com.lorvabex.YGHelpTools.ReponseStatusInfo;
import com.lorvabex.YGHelpTools.RequestHead;

import java.util.Calendar;

/**
 * Activity that renders the forecast and also serves as the touch listener for its change-city
 * button; every view update happens on the UI thread, either directly in getWeathers or through
 * myHandler.
 */
public class Weathers extends Activity implements View.OnTouchListener {

    /**
     * Message code the download thread posts to myHandler; handleMessage acts on no other value.
     */
    private static final int MESSAGETYPE_WEATHER_DOWNLOAD_OK = 2;// 获得天气消息信息OK
    
    /**
     * Created and shown only on the network path of getWeathers, and dismissed in myHandler once
     * the message for that fetch arrives.
     */
    ProgressDialog dailyNewsProgressDialog;// 载入进度条
    
    /**
     * Forecast object fetched from the application on every getWeathers call; the download thread
     * polls it and myHandler reads its items, so both threads share this one reference.
     */
    YGWeather weather;
    
    TextView textView_address;
    ImageView imageView_Today_img;
    TextView textView_Today_weather;
    TextView textView_Today_Temperture;
    TextView weathers_today_weatherVane; //风向
    TextView weathers_today_windPower;  //风力
    
    
    ImageView imageView_Tomorrow_img;
    TextView textView_Tomorrow_Temperture;
    TextView textView_Tomorrow_weather;
    TextView textView_Tomorrow_time;

    
    ImageView imageView_AferTomorrow_img;
    TextView textView_AferTomorrow_weather;
    TextView textView_AfterTomorrow_time;
    TextView textView_AferTomorrow_Temperture;
    
    ImageView imageView_ThreeDays_img;
    TextView textView_ThreeDays_weather;
    TextView textView_ThreeDays_time;
    TextView textView_ThreeDays_Temperture;
    
    TextView textview_weekOne; //星期 1
    TextView textview_weekTwo; //星期 2
    TextView textview_weekThree;  // 星期 3
    TextView textview_date;  //日期
    
    /**
     * Read once in onCreate and never refreshed, so the weekday used for every label is the one at
     * activity creation, even for a fetch that finishes later.
     */
    Calendar cal;
    
    LinearLayout linearlayout_one;
    LinearLayout linearlayout_other;
    
    /** 改变城市按钮*/
    ImageButton btn_changeCity;
    
    /** 刷新按钮*/
    ImageButton btn_refresh;
    
    Context context;
    /**
     * Source of the cached forecast and of the lookups that turn weather codes, weekday numbers
     * and response codes into text and image ids.
     */
    DataManagerApp dataManagerApp;
    
    static boolean refresh = true;
    static boolean changeCity = false;
    /**
     * City from the latest chooser result; both start as the shared RequestHead city and are
     * copied back into RequestHead only after a successful fetch, so a first load on the default
     * city writes back the same values.
     */
    private String resultCityId = RequestHead.WEATHER_CITY_ID;
    private String resultCityName = RequestHead.WEATHER_CITY_NAME;
    
    @Override   
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the no-title flag has to
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);   
        getWindow().setFormat(PixelFormat.RGBA_8888); 
        setContentView(R.layout.weathers);
        
        // findView must run before setListener, which registers on the button it looks up, and
        // both must run before getWeathers writes into the views.
        findView();
        setListener();

        context=getApplicationContext();
        
        // The application context is cast to DataManagerApp, so the app's application class must
        // be DataManagerApp or onCreate throws ClassCastException.
        dataManagerApp=(DataManagerApp)context;
        
        cal = Calendar.getInstance();   //获得系统当前日期
        // The first load always passes false, so a cached four-item forecast is shown without a
        // network call; otherwise the default RequestHead city is fetched.
        getWeathers(false, RequestHead.WEATHER_CITY_ID);
        
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restores the normal button image when the activity comes back; the pressed image set on
        // ACTION_DOWN is otherwise reset only by an ACTION_UP reaching this button.
        btn_changeCity.setBackgroundResource(R.drawable.btn_tb02_changecity);
    }

    /**
     * 寻找和初始化view
     */
    private void findView(){
        
        textView_address=(TextView)findViewById(R.id.weathers_textView_address);
        imageView_Today_img=(ImageView)findViewById(R.id.weathers_imageView_today_weather);
        textView_Today_weather=(TextView)findViewById(R.id.weathers_textView_today_weather);
        weathers_today_weatherVane = (TextView) findViewById(R.id.weathers_textView_today_weatherVane);
        weathers_today_windPower = (TextView) findViewById(R.id.weathers_textView_today_windPower);
        textView_Today_Temperture=(TextView)findViewById(R.id.weathers_textView_today_Temperture);
        
        imageView_Tomorrow_img=(ImageView)findViewById(R.id.weather_imageView_Tomorrow_weather);
        textView_Tomorrow_Temperture=(TextView)findViewById(R.id.weathers_textView_Tomorrow_Temperture);
        textView_Tomorrow_weather=(TextView)findViewById(R.id.weathers_textView_Tomorrow_weather);
        textView_Tomorrow_time=(TextView) findViewById(R.id.weathers_textView_Tomorrow_time);
        textview_weekOne = (TextView) findViewById(R.id.weathers_textView_WeekOne);
        
        imageView_AferTomorrow_img=(ImageView)findViewById(R.id.weather_imageView_AfterTomorrow_weather);
        textView_AferTomorrow_weather=(TextView)findViewById(R.id.weathers_textView_AfterTomorrow_weather);
        textView_AfterTomorrow_time=(TextView) findViewById(R.id.weathers_textView_AfterTomorrow_time);
        textView_AferTomorrow_Temperture=(TextView)findViewById(R.id.weathers_AfterTomorrow_Temperture);
        textview_weekTwo = (TextView) findViewById(R.id.weathers_textView_WeekTwo);
       
        imageView_ThreeDays_img=(ImageView)findViewById(R.id.weather_imageView_ThreeDays_weather);
        textView_ThreeDays_weather=(TextView)findViewById(R.id.weathers_textView_ThreeDays_weather);
        textView_ThreeDays_time=(TextView) findViewById(R.id.weathers_textView_ThreeDays_time);
        textView_ThreeDays_Temperture=(TextView)findViewById(R.id.weathers_textView_ThreeDays_Temperture);
        textview_weekThree = (TextView) findViewById(R.id.weathers_textView_WeekThree);
        
        btn_changeCity = (ImageButton) findViewById(R.id.weathers_btn_changeCity);
        
        textview_date = (TextView) findViewById(R.id.weathers_textView_publishDate);
        
        linearlayout_one = (LinearLayout) findViewById(R.id.weathers_linearlayout_one);
        linearlayout_other = (LinearLayout) findViewById(R.id.weathers_linearlayout_other);
        
        // Integer division runs before the multiplication, so each panel is five sixths of the
        // stored width and a third of the height, rounded down: a width of 480 gives 480/6 = 80,
        // times 5 = 400, and a height of 800 gives 266.
        LinearLayout.LayoutParams params_one=new LinearLayout.LayoutParams( RequestHead.WINDOWS_WIDTH/6*5, RequestHead.WINDOWS_HEIGHT/3);
        linearlayout_one.setLayoutParams(params_one);
        LinearLayout.LayoutParams params_two=new LinearLayout.LayoutParams( RequestHead.WINDOWS_WIDTH/6*5, RequestHead.WINDOWS_HEIGHT/3);
        linearlayout_other.setLayoutParams(params_two);
       
        
    }
    
    

    /**
     * 设置监听器
     */
    private void setListener() {
        btn_changeCity.setOnTouchListener(this);
        
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN both swaps in the pressed image and opens the chooser, so the chooser opens
        // on finger down rather than on release; ACTION_UP only restores the normal image, and
        // other actions such as ACTION_MOVE or ACTION_CANCEL fall through untouched.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// Pressed
            {
                switch (v.getId()) {
                    case R.id.weathers_btn_changeCity: {
                        btn_changeCity.setBackgroundResource(R.drawable.btn_tb02_changecity_1);

                        Intent intent = new Intent();
                        intent.setClass(this, weatherChangeCity.class);
                        // The request code is CHANGE_CITY, and onActivityResult compares the
                        // result code against the same constant, so the chooser must return that
                        // value as its result code for the choice to be applied.
                        startActivityForResult(intent,MainMenuState.CHANGE_CITY);

                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:// UnPressed
            {
                switch (v.getId()) {
                    case R.id.weathers_btn_changeCity: {
                        btn_changeCity.setBackgroundResource(R.drawable.btn_tb02_changecity);
                      
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs after this listener.
        return false;
    }
    
    
    /**
     * A true changCityFlag forces a fetch even when a full forecast is cached; cityId is used only
     * on the fetch path, while the cached path shows whatever city the stored items carry. When
     * the application returns no forecast object, nothing is shown and no fetch starts.
     */
    private void getWeathers(boolean changCityFlag,String cityId) {
        weather = dataManagerApp.getWeatherNews();
        if (weather != null) {
            // Exactly four items are needed to render from the cache; any other count, or a city
            // change, goes to the fetch branch instead.
            if ((weather.getWeatherCount() == 4) && !changCityFlag) {    //如果有数据，就直接获取数据

                
               
                // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; this value labels
                // today and, offset by one to three, the three following days.
                int week = cal.get(Calendar.DAY_OF_WEEK);
                
                YGWeatherItem weatherItem = weather.getWeather(0);
                if (weatherItem != null) {
                    // The address label takes the item's city id as getCityId returns it.
                    textView_address.setText(weatherItem.getCityId());
                    String weatherCode = weatherItem.getWeather();
                    String weatherName = null;
                    // A code longer than two characters describes a change between two conditions:
                    // its first two and last two characters are looked up separately and joined
                    // with 转, so a code "0102" gives the name for "01", then 转, then the name for
                    // "02"; the image then uses only the first two characters. A three-character
                    // code makes the two parts share its middle character.
                    if (weatherCode.length() > 2) {
                        weatherName = dataManagerApp.getWeatherName(weatherCode.substring(0, 2)) + "转"
                                + dataManagerApp.getWeatherName(weatherCode.substring(weatherCode.length() - 2));
                        weatherCode = weatherCode.substring(0, 2);
                    } else {
                        weatherName = dataManagerApp.getWeatherName(weatherCode);
                    }
                    // When the name lookup yields null, the label keeps whatever text it showed
                    // before.
                    if (weatherName != null) {
                        textView_Today_weather.setText(weatherName);
                    }
                    // An image id of 0 is treated as no drawable found, and the image keeps its
                    // previous picture.
                    int imgId = dataManagerApp.getWeatherImage(weatherCode);
                    if (imgId != 0) {
                        // 现在图片
                        imageView_Today_img.setImageResource(imgId);
                    }// 现在气温
                    
                    // Shown as maximum then minimum, so 25 and 18 become "25~18".
                    textView_Today_Temperture.setText(weatherItem.getTemperatureMax() + "~" + weatherItem.getTemperatureMin());
                    
                    
                    //设置风向，风力
                    weathers_today_weatherVane.setText(weatherItem.getWeatherVane());  //风向
                    weathers_today_windPower.setText(weatherItem.getWindPower());      //风力

                    String weekdateTemp = dataManagerApp.getWeekName(week);
                    // The date line is the item's date, two spaces, then the name getWeekName
                    // gives for today's weekday.
                    textview_date.setText(weatherItem.getDate()+"  "+weekdateTemp);
                    
                }
            
                // Items 1 to 3 repeat the same steps for the following days, each writing its own
                // date, weather, image and temperature views plus a weekday label at a growing
                // offset.
                weatherItem = weather.getWeather(1);
                if (weatherItem != null) {
                    textView_Tomorrow_time.setText(weatherItem.getDate());
                    String weatherCode = weatherItem.getWeather();
                    String weatherName = null;
                    if (weatherCode.length() > 2) {
                        weatherName = dataManagerApp.getWeatherName(weatherCode.substring(0, 2)) + "转"
                                + dataManagerApp.getWeatherName(weatherCode.substring(weatherCode.length() - 2));
                        weatherCode = weatherCode.substring(0, 2);
                    } else {
                        weatherName = dataManagerApp.getWeatherName(weatherCode);
                    }
                    if (weatherName != null) {
                        textView_Tomorrow_weather.setText(weatherName);
                    }
                    int imgId = dataManagerApp.getWeatherImage(weatherCode);
                    if (imgId != 0) {
                        // 明天图片
                        imageView_Tomorrow_img.setImageResource(imgId);
                    }// 明天气温
                    
                    textView_Tomorrow_Temperture.setText(weatherItem.getTemperatureMax() + "~" + weatherItem.getTemperatureMin());
                    
                    
                    // The offset wraps past Saturday: Saturday is 7, so (7+1)%7 = 1, which is
                    // Sunday in Calendar numbering; the index passed to getWeekName is always a
                    // remainder from 0 to 6.
                    textview_weekOne.setText(dataManagerApp.getWeekName((week+1)%7)); 
                }

               
                weatherItem = weather.getWeather(2);
                if (weatherItem != null) {
                    textView_AfterTomorrow_time.setText(weatherItem.getDate());     
                    String weatherCode = weatherItem.getWeather();
                    String weatherName = null;
                    if (weatherCode.length() > 2) {
                        weatherName = dataManagerApp.getWeatherName(weatherCode.substring(0, 2)) + "转"
                                + dataManagerApp.getWeatherName(weatherCode.substring(weatherCode.length() - 2));
                        weatherCode = weatherCode.substring(0, 2);
                    } else {
                        weatherName = dataManagerApp.getWeatherName(weatherCode);
                    }
                    if (weatherName != null) {
                        textView_AferTomorrow_weather.setText(weatherName);
                    }
                    int imgId = dataManagerApp.getWeatherImage(weatherCode);
                    if (imgId != 0) {
                        // 后天图片
                        imageView_AferTomorrow_img.setImageResource(imgId);
                    } // 后天气温
                    
                    textView_AferTomorrow_Temperture.setText(weatherItem.getTemperatureMax() + "~" + weatherItem.getTemperatureMin());
                    
                    
                    // Two days ahead, for example Saturday 7 gives (7+2)%7 = 2, Monday in Calendar
                    // numbering.
                    textview_weekTwo.setText(dataManagerApp.getWeekName((week+2)%7));
                    
                }

                weatherItem = weather.getWeather(3);
                if (weatherItem != null) {
                    textView_ThreeDays_time.setText(weatherItem.getDate());
                    String weatherCode = weatherItem.getWeather();
                    String weatherName = null;
                    if (weatherCode.length() > 2) {
                        weatherName = dataManagerApp.getWeatherName(weatherCode.substring(0, 2)) + "转"
                                + dataManagerApp.getWeatherName(weatherCode.substring(weatherCode.length() - 2));
                        weatherCode = weatherCode.substring(0, 2);
                    } else {
                        weatherName = dataManagerApp.getWeatherName(weatherCode);
                    }
                    if (weatherName != null) {
                        textView_ThreeDays_weather.setText(weatherName);
                    }
                    int imgId = dataManagerApp.getWeatherImage(weatherCode);
                    if (imgId != 0) {
                        // 大后天图片
                        imageView_ThreeDays_img.setImageResource(imgId);
                    } // 大后天气温
                    
                    textView_ThreeDays_Temperture.setText(weatherItem.getTemperatureMax() + "~" + weatherItem.getTemperatureMin());
                    
                    
                    // Three days ahead, for example Thursday 5 gives (5+3)%7 = 1, Sunday in
                    // Calendar numbering.
                    textview_weekThree.setText(dataManagerApp.getWeekName((week+3)%7));
                    
                }

            } else {
               
                // 检查网络连接状态
                ConnectivityManager cwjManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

                // Connectivity is checked through the application helper before any request;
                // without a connection only a toast appears and the views keep their current
                // content.
                boolean isConnect = dataManagerApp.getConnectNetState(cwjManager);
                
                // The request asks for four days of forecast for cityId on the same weather object
                // that the thread below polls, so it has to be issued before the thread starts.
                if (isConnect) {
                    // 进行送网络请求 以获得数据
                    weather.getDataFromNetwork(cityId, "4");

                    // 显示“正在加载，请稍候...”进度条
                    dailyNewsProgressDialog = new ProgressDialog(this);
                    // The spinner is modal feedback for the fetch; only myHandler dismisses it,
                    // once the download message has been handled.
                    dailyNewsProgressDialog
                            .setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
                    dailyNewsProgressDialog.setMessage("正在加载，请稍候...");
                    dailyNewsProgressDialog.show();
                    // The thread loops on getDownloadStatus until it turns true, then posts one
                    // message; it never touches views itself, since those may only be changed on
                    // the UI thread. If the flag never turns true, no message is sent and the
                    // dialog stays up.
                    new Thread() {
                        @Override
                        public void run() { // run()在新线程中运行
                            // 等到天气数据下载完成，才会向下执行
                            while (!weather.getDownloadStatus()) {
                            }

                            // Only the what field is set and no payload is attached, because the
                            // handler reads the result from the shared weather object.
                            Message msg_listData = new Message();
                            msg_listData.what = MESSAGETYPE_WEATHER_DOWNLOAD_OK;
                            myHandler.sendMessage(msg_listData);

                        }
                    }.start();
                } else {
                    // Without a network the fetch is skipped entirely, so no dialog is shown and
                    // no thread is started.
                    Toast.makeText(this, "没有网络,请检查网络连接", Toast.LENGTH_SHORT)
                            .show();
                }

            }
        }
    }
    
    /**
     * Built during field initialisation on the thread that constructs the activity, the main
     * thread, so this no-argument Handler is bound to the main looper and handleMessage runs where
     * views may be changed.
     */
    private Handler myHandler = new Handler() {
        // 定义处理消息的方法
        @Override
        public void handleMessage(Message msg) {
            // Both outcomes below end by dismissing the dialog that getWeathers showed when the
            // fetch started.
            switch (msg.what) {
                case MESSAGETYPE_WEATHER_DOWNLOAD_OK:    //成功获取天气信息
                { 
                
                // The weekday comes from cal, set in onCreate, not from the time the download
                // finished.
                int week = cal.get(Calendar.DAY_OF_WEEK);   //获得当前是星期几
  
                // Only a response type equal to ReponseStatusInfo.REPONSE_OK renders the items;
                // any other type shows an error message and leaves the views as they were.
                if (weather.getReponseType().equals(ReponseStatusInfo.REPONSE_OK)) {
                    /******************************* 成功 **********************************/
                    if (weather.getWeatherCount() > 0) {    
                    	// The shared city id and name are replaced by the city that was asked for
                    	// only after a "00" response that holds at least one item, so a failed fetch
                    	// leaves the previous city in place.
                    	RequestHead.WEATHER_CITY_ID = resultCityId;
                        RequestHead.WEATHER_CITY_NAME = resultCityName;
                    }
                    //设置天气
                    YGWeatherItem weatherItem = weather.getWeather(0);
                    // The rendering repeats the cached path of getWeathers item by item, with the
                    // same code splitting, null and zero checks and weekday offsets, so a change
                    // to one path needs the same change in the other.
                    if (weatherItem != null) {
                        textView_address.setText(weatherItem.getCityId());
                        String weatherCode = weatherItem.getWeather();
                        String weatherName = null;
                        if (weatherCode.length() > 2) {
                            weatherName = dataManagerApp.getWeatherName(weatherCode.substring(0, 2)) + "转"
                                    + dataManagerApp.getWeatherName(weatherCode.substring(weatherCode.length() - 2));
                            weatherCode = weatherCode.substring(0, 2);
                        } else {
                            weatherName = dataManagerApp.getWeatherName(weatherCode);
                        }
                        if (weatherName != null) {
                            textView_Today_weather.setText(weatherName);
                        }
                        int id = dataManagerApp.getWeatherImage(weatherCode);
                        if (id != 0) {
                            imageView_Today_img.setImageResource(id);
                        }
                        textView_Today_Temperture.setText(weatherItem.getTemperatureMax() + "~" + weatherItem.getTemperatureMin());
                        
                        //设置风向，风力
                        weathers_today_weatherVane.setText(weatherItem.getWeatherVane());  //风向
                        weathers_today_windPower.setText(weatherItem.getWindPower());      //风力
                        
                        Calendar.getInstance();
                        String weekdateTemp = dataManagerApp.getWeekName(week);
                        textview_date.setText(weatherItem.getDate()+"  "+weekdateTemp);
                        
                    }

                    weatherItem = weather.getWeather(1);
                    if (weatherItem != null) {
                        textView_Tomorrow_time.setText(weatherItem.getDate());    
                        String weatherCode = weatherItem.getWeather();
                        String weatherName = null;
                        if (weatherCode.length() > 2) {
                            weatherName = dataManagerApp.getWeatherName(weatherCode.substring(0, 2)) + "转"
                                    + dataManagerApp.getWeatherName(weatherCode.substring(weatherCode.length() - 2));
                            weatherCode = weatherCode.substring(0, 2);
                        } else {
                            weatherName = dataManagerApp.getWeatherName(weatherCode);
                        }
                        if (weatherName != null) {
                            textView_Tomorrow_weather.setText(weatherName);
                        }
                        
                        int id = dataManagerApp.getWeatherImage(weatherCode);
                        if (id != 0) {
                            imageView_Tomorrow_img.setImageResource(id);
                        }
                        textView_Tomorrow_Temperture.setText(weatherItem.getTemperatureMax() + "~"+ weatherItem.getTemperatureMin());
                        
                        
                        textview_weekOne.setText(dataManagerApp.getWeekName((week+1)%7)); 
                        
                    }

                   
                    weatherItem = weather.getWeather(2);
                    if (weatherItem != null) {
                        textView_AfterTomorrow_time.setText(weatherItem.getDate());
                        String weatherCode = weatherItem.getWeather();
                        String weatherName = null;
                        if (weatherCode.length() > 2) {
                            weatherName = dataManagerApp.getWeatherName(weatherCode.substring(0, 2)) + "转" + dataManagerApp.getWeatherName(weatherCode.substring(weatherCode.length() - 2));
                            weatherCode = weatherCode.substring(0, 2);
                        } else {
                            weatherName = dataManagerApp.getWeatherName(weatherCode);
                        }
                        if (weatherName != null) {
                            textView_AferTomorrow_weather.setText(weatherName);
                            
                        }
                        
                        int id = dataManagerApp.getWeatherImage(weatherCode);
                        if (id != 0) {
                            imageView_AferTomorrow_img.setImageResource(id);
                        }
                        
                        textView_AferTomorrow_Temperture.setText(weatherItem.getTemperatureMax() + "~" + weatherItem.getTemperatureMin());
                        textview_weekTwo.setText(dataManagerApp.getWeekName((week+2)%7));
                    
                    }

                    weatherItem = weather.getWeather(3);
                    if (weatherItem != null) {
                        textView_ThreeDays_time.setText(weatherItem.getDate());
                        String weatherCode = weatherItem.getWeather();
                        String weatherName = null;
                        if (weatherCode.length() > 2) {
                            weatherName = dataManagerApp.getWeatherName(weatherCode.substring(0, 2)) + "转" + dataManagerApp.getWeatherName(weatherCode.substring(weatherCode.length() - 2));
                            weatherCode = weatherCode.substring(0, 2);
                        } else {
                            weatherName = dataManagerApp.getWeatherName(weatherCode);
                        }
                        if (weatherName != null) {
                            textView_ThreeDays_weather.setText(weatherName);
                        }
                        
                        int id = dataManagerApp.getWeatherImage(weatherCode);
                        if (id != 0) {
                            imageView_ThreeDays_img.setImageResource(id);
                        }
                        
                        textView_ThreeDays_Temperture.setText(weatherItem.getTemperatureMax() + "~" + weatherItem.getTemperatureMin());
                        textview_weekThree.setText(dataManagerApp.getWeekName((week+3)%7));
                    
                    }
                    
                    

                } else {
                    //失败 - 获得失败信息
                    String statusCode = weather.getReponseCode();
                    // The response code is turned into user-facing text through the application's
                    // error map, and that text is shown as a short toast.
                    String message = dataManagerApp.getNetworkErrorMap(statusCode);
                    Toast.makeText(Weathers.this, message, Toast.LENGTH_SHORT).show();

                }
              
                //更新完成，释放进度条
                 dailyNewsProgressDialog.dismiss();

                  break;  
            }
        }
      }
    };
    
  
    
    /**
     * 下拉 城市列表 ， startActivityForResult的反馈
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // super is called first; only results whose result code equals CHANGE_CITY are handled,
        // and the request code itself is not checked.
        if (resultCode == MainMenuState.CHANGE_CITY) {
            // 得到城市名称
            resultCityId = result.getStringExtra("CITY_ID");
            // Both extras are stored before any fetch so that myHandler can copy them into
            // RequestHead when the fetch succeeds; a result lacking an extra leaves that field
            // null, as getStringExtra returns null for a missing key.
            resultCityName = result.getStringExtra("CITY_NAME");
            // Picking the city that is already current passes false, so a cached four-item
            // forecast is reused without a request; any other city forces a network fetch with
            // changCityFlag true.
            if (RequestHead.WEATHER_CITY_ID.equals(resultCityId)) {
                getWeathers(false, resultCityId);
            } else {
                getWeathers(true, resultCityId);
            }
            
        }
   
    }
    

}
