// Stand-in for the VoIP client SDK's instant message.
package com.lanlevio.tcp.packet;

public class UcsMessage {
}
