// Stand-in for the VoIP client SDK's message-sent callback.
package com.lanlevio.service;

public interface SendMessageListener {
}
