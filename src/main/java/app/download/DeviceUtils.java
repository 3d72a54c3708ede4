/*
 * Static helpers that read and write a phone's contacts, call log and SMS through Android content
 * providers, and read device identifiers. The readers, getContacts, getCallRecords and
 * getSmsInPhone, turn provider rows into bean lists. The restore methods ask for runtime
 * permissions through AndPermission and pass the writing to Action objects that run on grant or on
 * denial. SMS writing is prepared by prepareAppPermissions, which stores the current default SMS
 * package in the static defaultSmsPackage and then asks for this package to become the default.
 * Other helpers read the IMEI by reflection, the wlan0 MAC address, the installed APK's zip
 * comment and a user id parsed from text.
 */
package app.download;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Telephony;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.weltavel.evdavik.bean.CallRecordsEntity;
import com.weltavel.evdavik.bean.ContactsBean;
import com.weltavel.evdavik.bean.SmsInPhoneEntity;

import app.hotspot.core.AppHelper;

import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

public class DeviceUtils {

    /**
     * Drops the last two characters and parses the rest as an int: "1234ab" gives 1234. A
     * one-character string makes substring throw, and non-digits make parseInt throw; both end at
     * -1, as do null and "".
     */
    public static int parseDuration(String duration) {
        if(!TextUtils.isEmpty(duration)) {
            try {
                return Integer.parseInt(duration.substring(0, duration.length() - 2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public static void restoreContacts(Activity activity, List<ContactsBean> contactsBeans, RestoreListener listener) {
        // Permissions go to permission(...), the restore object to onGranted(...) and the failure
        // object to onDenied(...).
        // Nothing is inserted by this method itself.
        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                .onGranted(new ContactsImportCallback(contactsBeans, activity, listener))
                .onDenied(new ContactsDeniedHandler(listener, activity))
                .start();
    }

    /**
     * CallLogRestoreTask does the inserts in background batches of 50 and reports through the
     * listener's onProgress.
     */
    public static void restoreCallLogs(Activity activity, List<CallRecordsEntity> callLogs, RestoreListener listener) {
        // CallLogDeniedHandler, given to onDenied(...), reports "do not have permission" to the listener.
        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG)
                .onGranted(new CallLogRestoreTask(callLogs,activity, listener))
                .onDenied(new CallLogDeniedHandler(listener, activity))
                .start();
    }

    /**
     * Only READ_SMS is requested here. Writing SMS rows also needs this app to be the default SMS
     * app, which checkPackage asks for.
     */
    public static void restoreSms(Activity activity, List<SmsInPhoneEntity> smses, RestoreListener listener) {
        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.READ_SMS)
                .onGranted(new SmsRestoreTask(smses,listener,activity))
                .onDenied(new SmsPermissionCallback(listener,activity))
                .start();
    }

    /**
     * 获取imei码
     */
    public static String[] getImei(Context context) {
        // Slot 0 goes to index 0 and slot 1 to index 1. Both entries are assigned only after both
        // calls return, so an exception in either call leaves both null.
        String[] ds = new String[2];
        try{
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeclaredMethod searches only the runtime class itself, not its superclasses;
            // setAccessible lets a non-public method be called.
            Method method = mTelephonyMgr.getClass().getDeclaredMethod("getImei", int.class);
            method.setAccessible(true);
            String d0 = (String) method.invoke(mTelephonyMgr, 0);
            String d1 = (String) method.invoke(mTelephonyMgr, 1);
            ds[0] = d0;
            ds[1] = d1;
        }catch(Exception e){
        }
        return ds;
    }

    /**
     * 获取mac地址
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 (in any case) is used; if there is none, the loop
                // ends and null is returned.
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;
                byte[] macBytes = nif.getHardwareAddress();
                // An interface with no hardware address returns null without checking any other
                // interface.
                if (macBytes == null) {
                    return null;
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, so bytes 0x0A and
                    // 0xFF give "0A:FF:", and the trailing colon is then removed to leave "0A:FF".
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /***
     * 得到用户名和号码
     */
    public static ArrayList<ContactsBean> getContacts(Context mContext) {
        ArrayList<ContactsBean> list = new ArrayList<>();
        // Maps contact_id to one ContactsBean, so a contact with several Phone rows collects all
        // its numbers in a single bean.
        Map<String, ContactsBean> id2Person = new HashMap<>();
        try {
            // 得到手机通讯录联系人信息
            String ContactId = "contact_id";
            String StartNumber = "data1";
            // 获取手机联系人
            Uri contactUri = Phone.CONTENT_URI;
            // 查询的字段
            String[] projection = {ContactId, StartNumber, Phone.DISPLAY_NAME, Phone.HAS_PHONE_NUMBER, Phone.TYPE};
            // 获取内容解析者对象
            ContentResolver resolver = mContext.getContentResolver();
            // 解析内容解析者对象
            Cursor cursor = resolver.query(contactUri, projection, null, null, null);
            // A null cursor throws here; the catch below then returns whatever id2Person holds,
            // which is empty.
            if (cursor.getCount() > 0) {
                // 循环遍历
                while (cursor.moveToNext()) {
                    ContactsBean contactPersonInfo = null;
                    ArrayList<String> numbers = null;

                    int contactID = cursor.getColumnIndex(ContactId);
                    // 获取联系人ID并查找联系人号码
                    String contactIDString = cursor.getString(contactID);

                    if (!id2Person.containsKey(contactIDString)) {
                        contactPersonInfo = new ContactsBean();
                        numbers = contactPersonInfo.getPhoneNumber();
                    } else {
                        contactPersonInfo = id2Person.get(contactIDString);
                        numbers = contactPersonInfo.getPhoneNumber();
                    }

                    // Only rows with HAS_PHONE_NUMBER above 0 add a number, and only for the nine
                    // phone types in the switch; rows of any other type add nothing.
                    if (cursor.getInt(cursor.getColumnIndex(Phone.HAS_PHONE_NUMBER)) > 0) {
                        // 根据联系人电话类型记录号码
                        int phoneType = cursor.getInt(cursor
                                .getColumnIndex(Phone.TYPE));
                        // 获得手机号码
                        String number = cursor.getString(cursor
                                .getColumnIndex(StartNumber));

                        // number.equals("") 的结果不使用，号码为null时抛出异常从而跳过该号码
                        switch (phoneType) {
                            // 手机
                            case Phone.TYPE_MOBILE:
                                try {
                                    number.equals("");
                                    numbers.add(number);
                                    Log.d("ContactsContract", number + "TYPE_MOBILE");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            // 单位号码
                            case Phone.TYPE_WORK:
                                try {
                                    number.equals("");
                                    numbers.add(number);
                                    Log.d("ContactsContract", number + "TYPE_WORK");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            // 单位传真
                            case Phone.TYPE_FAX_WORK:
                                try {
                                    number.equals("");
                                    numbers.add(number);
                                    Log.d("ContactsContract", number + "TYPE_FAX_WORK");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            //传真
                            case Phone.TYPE_FAX_HOME:
                                try {
                                    number.equals("");
                                    numbers.add(number);
                                    Log.d("ContactsContract", number + "TYPE_FAX_HOME");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            //寻呼
                            case Phone.TYPE_PAGER:
                                try {
                                    number.equals("");
                                    numbers.add(number);
                                    Log.d("ContactsContract", number + "TYPE_PAGER");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            //住宅号码
                            case Phone.TYPE_HOME:
                                try {
                                    number.equals("");
                                    numbers.add(number);
                                    Log.d("ContactsContract", number + "TYPE_HOME");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case Phone.TYPE_CUSTOM:
                                try {
                                    number.equals("");
                                    numbers.add(number);
                                    Log.d("ContactsContract", number + "TYPE_CUSTOM");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case Phone.TYPE_MAIN:
                                try {
                                    number.equals("");
                                    numbers.add(number);
                                    Log.d("ContactsContract", number + "TYPE_MAIN");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            //其他号码
                            case Phone.TYPE_OTHER:
                                try {
                                    number.equals("");
                                    numbers.add(number);
                                    Log.d("ContactsContract", number + "TYPE_OTHER");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }

                    // 这里判断是否放进去
                    if (!id2Person.containsKey(contactIDString)) {
                        String name = cursor.getString(cursor
                                .getColumnIndex(Phone.DISPLAY_NAME));
                        contactPersonInfo.setName(name);
                        id2Person.put(contactIDString, contactPersonInfo);
                    }
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<ContactsBean> resultList = new ArrayList<ContactsBean>();

        // The result follows HashMap iteration order, not the order of the provider rows.
        Iterator iter = id2Person.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();

            resultList.add((ContactsBean) entry.getValue());
        }
        return resultList;
    }

    /**
     * Query settings shared by getCallRecords. The static resolver is overwritten on each call.
     */
    public static Uri callLogUri = CallLog.Calls.CONTENT_URI;
    public static String[] callLogColumns = {
            CallLog.Calls.CACHED_NAME,
            CallLog.Calls.NUMBER,
            CallLog.Calls.DATE,
            CallLog.Calls.DURATION,
            CallLog.Calls.TYPE,
    };
    public static ContentResolver resolver;

    /**
     * 获取到通话记录
     */
    public static List<CallRecordsEntity> getCallRecords(Context mContext) {
        // 查询通话记录的ContentProvider
        resolver = mContext.getContentResolver();

        // 权限检查的结果未被使用
        ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_CALL_LOG);
        // Newest first. There is no try block, so an exception from the query or a null cursor
        // reaches the caller.
        Cursor callCursor = resolver.query(callLogUri, callLogColumns, null, null, "date DESC");

        List<CallRecordsEntity> list = new ArrayList<>();
        while (callCursor.moveToNext()) {
            String name = callCursor.getString(callCursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
            String number = callCursor.getString(callCursor.getColumnIndex(CallLog.Calls.NUMBER));
            // CallLogRestoreTask parses entity dates with "yyyy-MM-dd HH:mm:ss", so a restore
            // keeps the original time only if this formatting uses that pattern.
            String date = AppHelper.formatDateTime(callCursor.getLong(callCursor.getColumnIndex(CallLog.Calls.DATE)));
            int duration = callCursor.getInt(callCursor.getColumnIndex(CallLog.Calls.DURATION));
            int type = callCursor.getInt(callCursor.getColumnIndex(CallLog.Calls.TYPE));
            CallRecordsEntity callRecordsEntity = new CallRecordsEntity(name, number, date, duration, type);
            LogUtils.log(Log.DEBUG, "getDataList", callRecordsEntity.toString());
            list.add(callRecordsEntity);
        }
        callCursor.close();
        return list;
    }

    /**
     * 获取默认短信应用包名
     */
    public static String getDefaultSmsPackage(Context context) {
        // Returns "" below KitKat. On KitKat and later it is whatever Telephony returns, which can
        // be null when there is no default SMS app.
        String smsPackage = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            smsPackage = Telephony.Sms.getDefaultSmsPackage(context);
        }
        return smsPackage;
    }


    /**
     * 获取设备IMEI
     *
     * @return Device IMEI.
     */

    public static String getDeviceId(Context context) {
        // A null device id and any exception, such as a missing permission, both give "".
        String szImei = "";
        try {
            TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            szImei = TelephonyMgr.getDeviceId();
            if (szImei == null) {
                szImei = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return szImei;
    }

    /**
     * 请求将指定应用设为默认短信应用
     */
    public static boolean setDefaultSmsApp(Context context, String packageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Opens the system prompt that asks the user to change the default SMS app. The method
            // returns true on every path, even before the user answers and below KitKat, where
            // nothing happens.
            Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            LogUtils.log(Log.DEBUG, "setDefaultSms", packageName);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName);
            context.startActivity(intent);
        }
        return true;
    }

    /**
     * 通过反射得到imei1(失败返回空字符串)
     *
     * @param context 上下文
     * @return imei1
     */
    public static String getDeviceIdSlot1(Context context) {
        // Slots are numbered from 0, as in getImei. getMethod finds public methods only, inherited
        // ones included.
        String imei1 = "";
        // getDeviceId(int) is called with 0. A null or empty id, or any exception, gives "".
        try {
            // 1. 获取 TelephonyManager
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // 2. 获取 getDeviceId(int) 方法
            Method method = manager.getClass().getMethod("getDeviceId", int.class);
            // 3. 通过反射调用此方法，取出设备 ID。其中，卡槽 1 传入的数值是 0
            imei1 = (String) method.invoke(manager, 0);
            if (TextUtils.isEmpty(imei1)) return "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imei1;
    }

    /**
     * 通过反射得到imei2(失败返回空字符串)
     *
     * @param context 上下文
     * @return imei2
     */
    public static String getDeviceIdSlot2(Context context) {
        // Same lookup as getDeviceIdSlot1, but with index 1; failures and empty ids give "".
        String imei2 = "";
        try {
            // 1. 获取 TelephonyManager
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // 2. 获取 getDeviceId(int) 方法
            Method method = manager.getClass().getMethod("getDeviceId", int.class);
            // 3. 通过反射调用此方法，取出设备 ID。其中，卡槽 2 传入的数值是 1
            imei2 = (String) method.invoke(manager, 1);
            if (TextUtils.isEmpty(imei2)) return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei2;
    }

    /**
     * 短信数据
     */
    public static List<SmsInPhoneEntity> getSmsInPhone(Context context) {
        List<SmsInPhoneEntity> smses = new ArrayList<SmsInPhoneEntity>();
        final String SMS_URI_ALL = "content://sms/";

        // Only READ_SMS is checked; without it, the empty list is returned and no query runs.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                ) {

            StringBuilder smsBuilder = new StringBuilder();
            try {
                Uri uri = Uri.parse(SMS_URI_ALL);
                String[] projection = new String[] {"_id", "address", "person", "body", "date", "type", "read" };
                // Newest first. Only SQLiteException is caught, so a null cursor or any other
                // exception reaches the caller.
                Cursor cur = context.getContentResolver().query(uri, projection, null, null, "date desc");
                if (cur.moveToFirst()) {
                    int index_Address = cur.getColumnIndex("address");
                    int index_Person = cur.getColumnIndex("person");
                    int index_Body = cur.getColumnIndex("body");
                    int index_Date = cur.getColumnIndex("date");
                    int index_Type = cur.getColumnIndex("type");
                    int index_Read = cur.getColumnIndex("read");

                    do {
                        String strAddress = cur.getString(index_Address);
                        int intPerson = cur.getInt(index_Person);
                        String strbody = cur.getString(index_Body);
                        long longDate = cur.getLong(index_Date);
                        int intType = cur.getInt(index_Type);

                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                        String strDate = dateFormat.format(new Date(longDate));

                        String strType = "null";
                        if (intType == Telephony.Sms.MESSAGE_TYPE_INBOX) {
                            strType = "接收";
                        } else if (intType == Telephony.Sms.MESSAGE_TYPE_SENT) {
                            strType = "发送";
                        } else if (intType == Telephony.Sms.MESSAGE_TYPE_DRAFT) {
                            strType = "草稿";
                        } else if (intType == Telephony.Sms.MESSAGE_TYPE_OUTBOX) {
                            strType = "发件箱";
                        } else if (intType == Telephony.Sms.MESSAGE_TYPE_FAILED) {
                            strType = "发送失败";
                        } else if (intType == Telephony.Sms.MESSAGE_TYPE_QUEUED) {
                            strType = "待发送列表";
                        } else if (intType == Telephony.Sms.MESSAGE_TYPE_ALL) {
                            strType = "所以短信";
                        } else {
                            strType = "null";
                        }

                        smsBuilder.append("[ ");
                        smsBuilder.append(strAddress + ", ");
                        smsBuilder.append(intPerson + ", ");
                        smsBuilder.append(strbody + ", ");
                        smsBuilder.append(strDate + ", ");
                        smsBuilder.append(strType);
                        smsBuilder.append(" ]\n\n");
                        // The entity keeps the raw millisecond date and the type code, not the
                        // formatted strings. A null person column reads as 0 through getInt.
                        smses.add(new SmsInPhoneEntity(strAddress,intPerson, strbody, longDate, intType, cur.getInt(index_Read)));
                    } while (cur.moveToNext());

                    if (!cur.isClosed()) {
                        cur.close();
                    }
                } else {
                    smsBuilder.append("no result!");
                    cur.close();
                } // end if

                smsBuilder.append("getSmsInPhone has executed!");

            } catch (SQLiteException ex) {
                Log.d("SQLiteException", ex.getMessage());
                ex.printStackTrace();
            }
        }
        return smses;
    }

    /**
     * Returns the zip-file comment of the installed APK. It returns null below KitKat, where
     * getComment is not called. If sourceDir cannot be read, apk stays null and new File(null)
     * throws a NullPointerException. IOExceptions from opening the zip are rethrown, and the
     * finally block closes the ZipFile on every path.
     */
    public static String getApkComment(Context context) throws IOException {
        ZipFile zf = null;
        try {
            ApplicationInfo ai = null;
            String apk = null;
            try {
                ai = context.getApplicationInfo();
                if (ai == null)
                    apk = null;
                else
                    apk = ai.sourceDir;
            } catch (Throwable t) {
                t.printStackTrace();
            }
            File file = new File(apk);

            String comment = null;
            zf = new ZipFile(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                comment = zf.getComment();
            }

            return comment;
        } catch (IOException ioe) {
            throw ioe;
        } finally {
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException ioe2) {
                    ioe2.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the user id out of a text such as the APK comment ("userId:123" or "123"): the first
     * run of digits. 0 means no user id.
     */
    public static int parseUserId(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        Matcher matcher = Pattern.compile("\\d+").matcher(text);
        try {
            // A first run of digits too big for an int, such as "userId:99999999999", makes
            // parseInt throw, and the result is 0.
            return matcher.find() ? Integer.parseInt(matcher.group()) : 0;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The default SMS app found before this app asked to take its place.
     */
    public static String defaultSmsPackage;

    /**
     * Remembers the current default SMS app (API 19+), unless it is this app already.
     */
    public static void setupForKitKat(Activity activity) {
        // A null or empty default, or this app's own package, leaves defaultSmsPackage unchanged,
        // so an earlier recorded value is kept.
        String current = getDefaultSmsPackage(activity);
        if (!TextUtils.isEmpty(current) && !current.equals(activity.getPackageName())) {
            defaultSmsPackage = current;
        }
    }

    /**
     * SMS rows are written only by the default SMS app, so this asks to become it when it is not.
     */
    public static void checkPackage(Activity activity, String packageName) {
        // Does nothing below KitKat or when packageName is already the default; a null packageName
        // throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && !packageName.equals(getDefaultSmsPackage(activity))) {
            setDefaultSmsApp(activity, packageName);
        }
    }

    /**
     * Before the new phone's permissions are requested: remembers the current default SMS app and
     * asks to become it.
     */
    public static void prepareAppPermissions(Activity activity, String packageName) {
        // The order matters: recording first stores the previous default before this app asks to
        // replace it. In the other order, the stored value could be this app itself.
        setupForKitKat(activity);
        checkPackage(activity, packageName);
    }
}
