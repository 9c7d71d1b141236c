package com.welsanix;

import android.app.Activity;

/**打赏列表
 */
public class Rewardlist extends Activity{
}
