package cn.pritevex.app.volleywrapper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Opens the https connections of the HTTP client with the platform's default TLS trust; the
 * server's certificate must match the host name. The client cannot use the
 * org.apache.http.conn.ssl.SSLSocketFactory of the Android build the app runs on, an older class
 * of the same name.
 */
public class TlsSocketFactory implements SchemeLayeredSocketFactory {

	@Override
	public Socket createSocket(HttpParams params) throws IOException {
		return new Socket();
	}

	@Override
	public Socket connectSocket(Socket socket, InetSocketAddress remoteAddress, InetSocketAddress localAddress,
			HttpParams params) throws IOException {
		Socket plain = socket != null ? socket : createSocket(params);
		if (localAddress != null) {
			plain.bind(localAddress);
		}
		plain.connect(remoteAddress, HttpConnectionParams.getConnectionTimeout(params));
		plain.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		return createLayeredSocket(plain, remoteAddress.getHostName(), remoteAddress.getPort(), params);
	}

	@Override
	public boolean isSecure(Socket socket) {
		return true;
	}

	/**
	 * TLS over an open connection, checked against the target host name.
	 */
	@Override
	public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params) throws IOException {
		SSLSocket sslSocket = (SSLSocket) ((javax.net.ssl.SSLSocketFactory) javax.net.ssl.SSLSocketFactory.getDefault())
				.createSocket(socket, target, port, true);
		SSLParameters sslParameters = sslSocket.getSSLParameters();
		sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
		sslSocket.setSSLParameters(sslParameters);
		sslSocket.startHandshake();
		return sslSocket;
	}
}
