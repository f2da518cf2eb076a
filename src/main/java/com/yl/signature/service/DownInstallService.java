package com.yl.signature.service;

public class DownInstallService {
}
