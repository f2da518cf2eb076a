package com.yl.signature.entity;

public class MallBean {
}
