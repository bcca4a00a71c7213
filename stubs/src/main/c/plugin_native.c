/*
 * Stand-in for the pay plugin's native library (libplugin_phone, and libplugin_pad for the pad
 * build): the JNI side of com.bramelio.plugin.utils.NativeUtils.
 * md5 (lower-case hex of the string's UTF-8 bytes; a null string hashes as no bytes) and
 * base64Encoder (standard alphabet, padded, one line) do the real work. getContent is how the
 * code hides its own strings: this stand-in holds none of them and returns null for every key.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
	uint32_t state[4];
	uint64_t length;
	unsigned char buffer[64];
	size_t used;
} md5_ctx;

static const uint32_t K[64] = {
	0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee, 0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
	0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be, 0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,
	0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa, 0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
	0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed, 0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,
	0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c, 0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
	0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05, 0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
	0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039, 0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
	0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1, 0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391
};

static const int R[64] = {
	7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22,
	5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20,
	4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
	6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21
};

static void md5_block(md5_ctx *ctx, const unsigned char *block) {
	uint32_t m[16];
	uint32_t a = ctx->state[0], b = ctx->state[1], c = ctx->state[2], d = ctx->state[3];
	int i;
	for (i = 0; i < 16; i++) {
		m[i] = (uint32_t) block[i * 4] | ((uint32_t) block[i * 4 + 1] << 8)
				| ((uint32_t) block[i * 4 + 2] << 16) | ((uint32_t) block[i * 4 + 3] << 24);
	}
	for (i = 0; i < 64; i++) {
		uint32_t f;
		int g;
		if (i < 16) {
			f = (b & c) | (~b & d);
			g = i;
		} else if (i < 32) {
			f = (d & b) | (~d & c);
			g = (5 * i + 1) % 16;
		} else if (i < 48) {
			f = b ^ c ^ d;
			g = (3 * i + 5) % 16;
		} else {
			f = c ^ (b | ~d);
			g = (7 * i) % 16;
		}
		f = f + a + K[i] + m[g];
		a = d;
		d = c;
		c = b;
		b = b + ((f << R[i]) | (f >> (32 - R[i])));
	}
	ctx->state[0] += a;
	ctx->state[1] += b;
	ctx->state[2] += c;
	ctx->state[3] += d;
}

static void md5_update(md5_ctx *ctx, const unsigned char *data, size_t len) {
	ctx->length += len;
	while (len > 0) {
		size_t n = 64 - ctx->used;
		if (n > len) {
			n = len;
		}
		memcpy(ctx->buffer + ctx->used, data, n);
		ctx->used += n;
		data += n;
		len -= n;
		if (ctx->used == 64) {
			md5_block(ctx, ctx->buffer);
			ctx->used = 0;
		}
	}
}

static void md5_hex(const unsigned char *data, size_t len, char *hex) {
	static const char digits[] = "0123456789abcdef";
	md5_ctx ctx = { { 0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476 }, 0, { 0 }, 0 };
	unsigned char pad[72] = { 0x80 };
	uint64_t bits;
	size_t padlen;
	int i;
	md5_update(&ctx, data, len);
	bits = ctx.length * 8;
	padlen = (ctx.used < 56) ? 56 - ctx.used : 120 - ctx.used;
	for (i = 0; i < 8; i++) {
		pad[padlen + i] = (unsigned char) (bits >> (8 * i));
	}
	md5_update(&ctx, pad, padlen + 8);
	for (i = 0; i < 16; i++) {
		unsigned char byte = (unsigned char) (ctx.state[i / 4] >> (8 * (i % 4)));
		hex[i * 2] = digits[byte >> 4];
		hex[i * 2 + 1] = digits[byte & 0x0f];
	}
	hex[32] = '\0';
}

JNIEXPORT jstring JNICALL Java_com_bramelio_plugin_utils_NativeUtils_md5(JNIEnv *env, jclass cls, jstring str) {
	char hex[33];
	if (str == NULL) {
		md5_hex((const unsigned char *) "", 0, hex);
	} else {
		jclass stringClass = (*env)->GetObjectClass(env, str);
		jmethodID getBytes = (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B");
		jbyteArray bytes = (jbyteArray) (*env)->CallObjectMethod(env, str, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
		jsize len;
		jbyte *data;
		if ((*env)->ExceptionCheck(env)) {
			return NULL;
		}
		len = (*env)->GetArrayLength(env, bytes);
		data = (*env)->GetByteArrayElements(env, bytes, NULL);
		md5_hex((const unsigned char *) data, (size_t) len, hex);
		(*env)->ReleaseByteArrayElements(env, bytes, data, JNI_ABORT);
	}
	return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jstring JNICALL Java_com_bramelio_plugin_utils_NativeUtils_base64Encoder(JNIEnv *env, jclass cls, jbyteArray array) {
	static const char alphabet[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	jsize len = (*env)->GetArrayLength(env, array);
	jbyte *data = (*env)->GetByteArrayElements(env, array, NULL);
	const unsigned char *in = (const unsigned char *) data;
	char *out = malloc(((size_t) len + 2) / 3 * 4 + 1);
	size_t o = 0;
	jsize i;
	jstring result;
	for (i = 0; i + 2 < len; i += 3) {
		out[o++] = alphabet[in[i] >> 2];
		out[o++] = alphabet[((in[i] & 0x03) << 4) | (in[i + 1] >> 4)];
		out[o++] = alphabet[((in[i + 1] & 0x0f) << 2) | (in[i + 2] >> 6)];
		out[o++] = alphabet[in[i + 2] & 0x3f];
	}
	if (len - i == 1) {
		out[o++] = alphabet[in[i] >> 2];
		out[o++] = alphabet[(in[i] & 0x03) << 4];
		out[o++] = '=';
		out[o++] = '=';
	} else if (len - i == 2) {
		out[o++] = alphabet[in[i] >> 2];
		out[o++] = alphabet[((in[i] & 0x03) << 4) | (in[i + 1] >> 4)];
		out[o++] = alphabet[(in[i + 1] & 0x0f) << 2];
		out[o++] = '=';
	}
	out[o] = '\0';
	(*env)->ReleaseByteArrayElements(env, array, data, JNI_ABORT);
	result = (*env)->NewStringUTF(env, out);
	free(out);
	return result;
}

JNIEXPORT jstring JNICALL Java_com_bramelio_plugin_utils_NativeUtils_getContent(JNIEnv *env, jclass cls, jstring key) {
	return NULL;
}
