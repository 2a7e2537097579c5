package alrera.clockmaster.proto;

/**
 * 闹钟设置富文本说明消息
 */
public class AttentionDialogMessage {
}
