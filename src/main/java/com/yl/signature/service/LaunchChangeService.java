package com.yl.signature.service;

public class LaunchChangeService {
}
