/*
 * A stateless object of helpers: it builds query strings, splits and reformats time, date and path
 * strings, converts units with BigDecimal rounding, resolves picked image Uris to file paths and
 * wraps a few Android calls. The functions share no state except LOG_TAG. Both image-Uri handlers
 * choose a content Uri and selection and pass them to getImagePath, which runs the ContentResolver
 * query. Most string parsers index their split results directly, so malformed input throws unless
 * the function catches it.
 */
package com.kw.common

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import kotlin.math.atan
import me.jessyan.autosize.utils.AutoSizeUtils


object UtilsCommon {
    /**
     * Tag that handleImageOnKitKat logs the resolved path under.
     */
    const val LOG_TAG = "KWClaw"

    /**
     * Appends "key=value&" for each entry after a leading "?" in map iteration order, then drops
     * the last character: {a=1, b=2} gives "?a=1&b=2". Keys and values are appended as given. An
     * empty map yields "" because the dropped character is the "?".
     */
    fun buildQueryString(params: Map<String, String>): String {
        val query = StringBuilder()
        query.append("?")
        for ((key, value) in params) {
            query.append(key).append("=").append(value).append("&")
        }
        return query.substring(0, query.length - 1)
    }

    /**
     * 计算视频时长
     */
    fun calculateTime(time: Int): String {
        // Turns whole seconds into mm:ss: 125 gives min 2 and sec 5, so "02:05". Minutes are not
        // capped, so 6000 gives "100:00". Values below 60 take the two lower branches, and a
        // negative value falls into the last one, so -5 gives "00:-5".
        var times = ""
        if (time >= 60) {
            val min = time / 60
            val sec = time % 60
            times = if (min < 10) {
                if (sec < 10) //分钟小于10，秒数小于10
                    "0$min:0$sec" else "0$min:$sec" // 分钟小于10秒数大于10
            } else {
                if (sec < 10) //分钟大于10，秒数小于10
                    "$min:0$sec" else "$min:$sec"
                //分钟大于10，秒数大于10
            }
        } else if (time in 0..9) {
            times = "00:0$time"
        } else {
            times = "00:$time"
        }

        return times

    }

    /**
     * 根据坐标计算角度
     */
    fun calculateHorizontalAngle(
        sx: Double,
        sy: Double,
        ex: Double,
        ey: Double
    ): Double {
        // Takes atan of the slope, so the result lies between -90 and 90 degrees: (0,0) to (1,1)
        // gives 45. When ex equals sx the division is skipped and 0 is returned.
        var angle = 0.0
        if (ex - sx != 0.0) {
            angle = atan((ey - sy) / (ex - sx))
        }
        return Math.toDegrees(angle)
    }

    /**
     * 千克单位转换成牛顿
     */
    fun k2N(kg: Float): Float {
        // Builds the BigDecimal from the float's exact double value, multiplies it by 9.81, and
        // rounds half up to one decimal: 10 kg gives 98.1.
        val sub1 = BigDecimal(kg.toDouble());
        val sub2 = BigDecimal("9.81");
        val mul = sub1.multiply(sub2);
        val result = BigDecimal(mul.toDouble()).setScale(1, RoundingMode.HALF_UP)
            .toFloat();
        return result;

    }

    /**
     * 公斤转英磅
     */
    fun kilogram2Pound(Kilogram: Float): Float {
        // Multiplies in double, and valueOf takes the double's decimal string before rounding to
        // one place: 10 gives 22.0462262, so 22.0.
        return java.math.BigDecimal.valueOf(Kilogram * 2.20462262)
            .setScale(1, RoundingMode.HALF_UP).toFloat()

    }

    /**
     * 英磅转公斤
     */
    fun pound2Kilogram(Pound: Float): Float {
        // Divides by the same factor, so 22 gives 9.979..., which rounds to 10.0. A round trip
        // through kilogram2Pound can therefore drift by 0.1.
        return java.math.BigDecimal.valueOf(Pound / 2.20462262)
            .setScale(1, RoundingMode.HALF_UP).toFloat()

    }

    /**
     * 厘米转英尺
     */
    fun centimetre2Foot(Centimetre: Float): Float {
        // Multiplies by 0.0328084 and rounds half up to one decimal: 100 cm gives 3.28084, so 3.3.
        return java.math.BigDecimal.valueOf(Centimetre * 0.0328084)
            .setScale(1, RoundingMode.HALF_UP).toFloat()

    }


    /**

     * 英尺转厘米
     */
    fun foot2Centimetre(Foot: Float): Float {
        // Divides by the same factor: 3.3 gives 100.58..., so 100.6. The one-decimal rounding
        // keeps a round trip from returning the exact input.
        return java.math.BigDecimal.valueOf(Foot / 0.0328084)
            .setScale(1, RoundingMode.HALF_UP).toFloat()
    }

    /**
     * Queries the Uri with the given selection and reads the DATA column of the first row only. It
     * returns "" when the cursor is null or there are no rows, and the finally block closes the
     * cursor even if reading throws.
     */
    fun getImagePath(uri: Uri, selection: String, activity: Activity): String {
        var path = ""
        val cursor = activity.contentResolver.query(uri, null, selection, null, null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                }
            } finally {
                cursor.close()
            }
        }
        return path
    }

    /**
     * The Uri comes from the intent's data; when it is null, it reaches the !! operators and
     * throws. A media document id such as "image:42" is split on ":" to give "_id=42" against
     * external images. A downloads document id must parse as a Long. Other Uris are queried
     * directly for content or read from the path for file, and anything else returns "".
     */
    fun handleImageOnKitKat(data: Intent, activity: Activity): String {
        var imagePath = ""
        val uri = data.data
        if (DocumentsContract.isDocumentUri(activity, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            if ("com.android.providers.media.documents" == uri!!.authority) {
                val id = docId.split(":")[1]
                val selection = MediaStore.Images.Media._ID + "=" + id
                imagePath = getImagePath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    selection,
                    activity
                )
            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"), docId.toLong()
                )
                imagePath = getImagePath(contentUri, "", activity)
            }
        } else if ("content" == uri!!.scheme) {
            // 如果是content类型的Uri，则使用普通方式处理
            imagePath = getImagePath(uri, "", activity)
        } else if ("file" == uri.scheme) {
            // 如果是file类型的Uri，直接获取图片对应的路径
            imagePath = uri.path.toString()
        }
        Log.i(UtilsCommon.LOG_TAG, "handleImageOnKitKat: $imagePath")
        return imagePath
    }

    /**
     * Runs the same branches as handleImageOnKitKat on a Uri passed in directly, without logging,
     * so a change to one method needs the same change in the other.
     */
    fun handleImageOnKitKatUri(uri: Uri, activity: Activity): String {
        var imagePath = ""
        if (DocumentsContract.isDocumentUri(activity, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            if ("com.android.providers.media.documents" == uri.authority) {
                val id = docId.split(":")[1]
                val selection = MediaStore.Images.Media._ID + "=" + id
                imagePath = getImagePath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    selection,
                    activity
                )
            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"), docId.toLong()
                )
                imagePath = getImagePath(contentUri, "", activity)
            }
        } else if ("content" == uri.scheme) {
            // 如果是content类型的Uri，则使用普通方式处理
            imagePath = getImagePath(uri, "", activity)
        } else if ("file" == uri.scheme) {
            // 如果是file类型的Uri，直接获取图片对应的路径
            imagePath = uri.path.toString()
        }
        return imagePath
    }


    /**
     * 获取版本标签
     */

    fun getVerName(context: Context): String {
        // Returns "" when the package is not found or its versionName is null.
        var verName: String = ""
        try {
            verName =
                context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "";
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return verName;
    }


    /**
     * 处理后台传过来的\
     *
     * @return String1%5cString2%5cString3
     */

    fun coverBackSlc(string: String): String {
        // The Kotlin literal is the regex \\, which matches one backslash. The first three pieces
        // are joined with "%5c", the URL-encoded backslash: "a\b\c" gives "a%5cb%5cc". Pieces
        // after the third are dropped, and fewer than three throw inside the try, so the result
        // stays "".
        var coverBackSlc = ""
        val regex = "\\\\"
        try {
            val split = string.split(regex.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            coverBackSlc = split[0] + "%5c" + split[1] + "%5c" + split[2]
        } catch (e: Exception) {

        }
        return coverBackSlc
    }

    /**
     * @params [string]文件名.原文件格式
     */
    fun getNativeFileName(string: String): String {
        // Takes the last "/" segment up to its first dot: "/x/y/photo.v1.jpg" gives "photo". A
        // segment without a dot is returned whole.
        var split = string.split("/")
        return split[split.size - 1].split(".")[0]
    }

    /**
     * 获得路径
     *
     * @params [string] 文件全路径
     */
    fun getNativeFilePath(string: String): String {
        // Rejoins every segment except the last with "/" and trims the trailing slash:
        // "/x/y/a.jpg" gives "/x/y". An input with no "/" leaves the builder empty, and
        // substring(0, -1) throws.
        var split = string.split("/")
        var str = StringBuilder()
        for (index in 0 until split.size - 1) {
            str.append(split[index])
            str.append("/")
        }
        var path = str.substring(0, str.length - 1)
        return path
    }

    /**
     * 是否包含路径
     *
     * @params string 是否是路径
     */
    fun isPath(string: String): Boolean {
        // Checks for a backslash, the separator that getNetFileName and coverBackSlc split on.
        return string.contains("\\");
    }


    /**
     * Returns the last backslash-separated piece after trailing empty pieces are removed:
     * "a\b\c.png\" gives "c.png". For empty input the single empty piece is removed, so "" is
     * returned.
     */
    fun getNetFileName(string: String): String {
        val regex = "\\\\"
        var split = string.split(regex.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (split.isNotEmpty())
            return split.lastOrNull() ?: ""
        return ""
    }

    /**
     * 日期格式转换: xxxx/x/xx 转换成 xxxx-xx-xx
     *
     * @params [String]未转换的格式
     * @return []转化后的格式
     */
    fun str2Data(time: String): String {
        // Expects three "/" parts and pads one-digit month and day with a zero, so 5 and 7 become
        // 05 and 07. Fewer than three parts throw.
        val regex = "/"
        val split = time.split(regex.toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        var substring1 = split[1]
        var substring2 = split[2]
        if (substring1.length < 2)
            substring1 = "0" + split[1]
        if (substring2.length < 2)
            substring2 = "0" + split[2]
        return split[0] + "-" + substring1 + "-" + substring2

    }

    /**
     * 日期格式转化,xxxx-xx-xx 转化成 xxxx/x/xx
     *
     * @params String 时间
     */
    fun date2Str(time: String): String {
        // Strips one leading zero from the month. The day keeps at most two characters, which cuts
        // off any trailing "T…" time: "07T10:00" gives "7" and "15T10:00" gives "15". A
        // one-character day without a zero, such as "5", makes substring(0, 2) throw, so "" is
        // returned.
        try {
            val regex = "-"
            val split = time.split(regex.toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            var substring1 = split[1]
            val substring2 = split[2]
            if (substring1.startsWith("0")) {
                substring1 = substring1.substring(1);
            }
            val substring: String
            if (substring2.startsWith("0")) {
                substring = substring2.substring(1, 2)
            } else {
                substring = substring2.substring(0, 2)
            }
            return split[0] + "/" + substring1 + "/" + substring
        } catch (e: Exception) {
            return ""
        }

    }

    /**
     * Parses the day the same way as date2Str but catches nothing, then adds the localized month
     * and ri strings after each number.
     */
    fun dateGetMonthAndDays(time: String, context: Context): String {
        val regex = "-"
        val split = time.split(regex.toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        var substring1 = split[1]
        val substring2 = split[2]
        if (substring1.startsWith("0")) {
            substring1 = substring1.substring(1);
        }
        val substring: String
        if (substring2.startsWith("0")) {
            substring = substring2.substring(1, 2)
        } else {
            substring = substring2.substring(0, 2)
        }
        return substring1 + context.getString(R.string.month) + substring + context.getString(R.string.ri)
    }

    fun dateGetHourAndMinute(time: String): String {
        // Splits on "T" and then on ":", removing one leading zero from the hour only:
        // "…T09:30:00" gives "9:30".
        val regex = "T"
        val split = time.split(regex.toRegex())
        val split1 = split[1].split(":")
        var substring1 = split1[0]
        val substring2 = split1[1]
        if (substring1.startsWith("0")) {
            substring1 = substring1.substring(1)
        }
        return substring1 + ":" + substring2

    }

    /**
     * 日期格式转化,xxxx-xx-xxTxx:xx 转化成 xxxx/xx/xx xx:xx
     *
     * @params String 时间
     */
    fun date2StrByMin(time: String): String {
        // Removes a leading zero from the month and the day but keeps the hour as it is:
        // "…-05-07T09:30" gives ".../5/7 09:30". Seconds after the minute are dropped.
        val regex = "-"

        var split = time.split(regex.toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        var year = split[0]
        var month = split[1]
        var day = split[2]
        if (month.startsWith("0")) {
            month = month.substring(1);
        }

        val regex2 = "T"
        var split2 = day.split(regex2.toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        day = split2[0]
        if (day.startsWith("0")) {
            day = day.substring(1);
        }
        // This local time shadows the parameter and holds the hour and minute parts.
        val time = split2[1].split(":");
        val hour = time[0]
        val min = time[1]
        return "$year/$month/$day $hour:$min"

    }


    /**
     * 根据日期计算年龄
     *
     * @params String 日期
     */

    fun getAge(time: String): Int {
        // Subtracts only the year part from the current calendar year. Month and day are ignored,
        // so the result does not drop by one before the birthday in the current year.
        val regex = "-"
        val split = time.split(regex.toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val year = split[0].toInt()
        val calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) - year

    }

    /**
     * EditText收起键盘
     */

    fun editClose(etCustom: EditText, context: Context) {
        // Hides the soft keyboard for the window the EditText is attached to, using flag 0.
        val imm = (context.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager;
        imm.hideSoftInputFromWindow(etCustom.windowToken, 0) //隐藏键盘




    }

    fun timeConversion(time: Double): String {
        // Converts seconds held as a Double to mm:ss and truncates fractions: 125.7 gives minute 2
        // and second 5, so "02:05". Minutes of 10 or more are printed unpadded and uncapped.
        var minute = (time / 60).toInt();
        var secondD = time % 60;
        var second = if (secondD == 0.0) 0 else secondD.toInt()
        var minuteStr = if (minute < 10) "0$minute" else minute;
        var secondStr = if (second < 10) "0" + second else second;
        return minuteStr.toString() + ":" + secondStr.toString();

    }

    fun parseTime(time: Long): String {
        // Converts milliseconds to mm:ss with both fields zero-padded to two digits by the
        // default-locale format: 125000 gives "02:05".
        val minuts = time / 60 / 1000
        val seconds = time / 1000 % 60
        val parseString = String.format("%02d:%02d", minuts, seconds)
        return parseString
    }

    fun dp2px(dp: Int, context: Context): Int {
        // Uses AutoSize's conversion, which scales by the display density as px2dp does.
        return AutoSizeUtils.dp2px(context, dp.toFloat())
    }

    fun px2dp(px: Int, context: Context): Int {
        // Divides by the display density (dpi / 160) and truncates: at 480 dpi, 300 px gives 100.
        return (px / context.resources.displayMetrics.density).toInt()
    }

    /**
     * Since width / wi equals xdpi and height / hi equals ydpi, x and y are the squared densities.
     * The result is the root of their sum, rounded half up to a whole number.
     */
    private fun getDpi(ctx: Context): Float {
        val dm = ctx.getResources().getDisplayMetrics()
        val width = dm.widthPixels.toFloat()
        val height = dm.heightPixels.toFloat()

        val wi = dm.widthPixels / dm.xdpi //xdpi为每英寸的像素
        val hi = dm.heightPixels / dm.ydpi

        val x = Math.pow((width / wi).toDouble(), 2.0).toFloat() //width/xdpi表示宽度（单位英寸）
        val y = Math.pow((height / hi).toDouble(), 2.0).toFloat() // height/ydpi表示高度（单位英寸）
        val screenInches = Math.sqrt((x + y).toDouble()).toFloat()
        val bigDecimal = BigDecimal(screenInches.toDouble())
        return bigDecimal.setScale(0, RoundingMode.HALF_UP)
            .toFloat() // 四舍五入取整
    }


    /**
     * 42 gives (52 / 2) - 18 + 0.5 = 8.5. european2British subtracts the 0.5 instead, giving 7.5.
     */
    fun european2American(european: Float): Float {
        return (((european + 10) / 2) - 18 + 0.5).toFloat()
    }

    fun european2British(european: Float): Float {
        return (((european + 10) / 2) - 18 - 0.5).toFloat()
    }

    /**
     * Exact inverse of european2American: 8.5 gives (8.5 + 18 - 0.5) * 2 - 10 = 42.
     */
    fun american2european(american: Float): Float {
        return (((american + 18 - 0.5) * 2) - 10).toFloat()
    }

    /**
     * Exact inverse of european2British: 7.5 gives (7.5 + 18 + 0.5) * 2 - 10 = 42.
     */
    fun british2European(british: Float): Float {
        return (((british + 18 + 0.5) * 2) - 10).toFloat()
    }
}
