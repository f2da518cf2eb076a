package com.yl.signature.enums;

public enum ShopThemeEnum {
}
