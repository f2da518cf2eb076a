package com.yl.signature.UI.egg;

/**
 * 砸蛋游戏的登录用户（应用里只保存和取出这个对象）
 */
public class User {
}
