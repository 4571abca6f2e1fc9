/*
 * Enum with a single constant whose body returns a drawable resource id and 1.
 */
package com.raltevik.stumusic.bean;

import com.raltevik.stumusic.R;

public enum  Number {
    one{
        public int getVal(){
            return R.drawable.icon_0;
        }
        public int getName(int val){
            return 1;
        }
    }
}
