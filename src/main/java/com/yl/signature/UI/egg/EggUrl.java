package com.yl.signature.UI.egg;

public class EggUrl {
}
