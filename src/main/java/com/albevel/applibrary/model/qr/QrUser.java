package com.albevel.applibrary.model.qr;

/**
 * A user read from a QR code by JsonParser.deserializeJsonUserQr; nothing reads its fields.
 */
public class QrUser {
}
