package com.yl.signature.UI.egg.bitmap;

public class Egg_ImageUtils {
}
