/*
 * Red-packet creation calls: saveRedPacket takes every setting of the new packet, with money as a
 * string, a Position and a list of image ids, while uploadRedPacketOSS, with the same signature as
 * in IMineModel, sends files with a type code.
 */
package com.belsavan.ledian.model.modelInterface;

import com.belsavan.ledian.entity.Position;
import com.belsavan.ledian.listener.IResultListener;

import java.io.File;
import java.util.List;

public interface IRedPacketModel {
    void saveRedPacket(String token, String title, String content, String linkURL, String allMoney, boolean encryption, String decryptionWord, boolean showPosition, int totalNum, int useRange, Position position, String payWay, List<Long> imgIds, IResultListener listener);

    void uploadRedPacketOSS(String token, int type, List<File> files, IResultListener listener);
}
