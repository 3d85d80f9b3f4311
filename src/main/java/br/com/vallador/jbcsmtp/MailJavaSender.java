/*
 * Turns a filled MailJava into a MIME message and sends it over SMTP with a login. The session
 * takes host, port and STARTTLS from the fields and gets the user and password through an
 * Authenticator. The message is a multipart whose first part is the text body and whose further
 * parts are the attachments in the given order. Transport.send then does the connection, login and
 * delivery in one call.
 */
package br.com.vallador.jbcsmtp;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends one email through the SMTP server.
 */
public class MailJavaSender
{

    public void senderMail( MailJava mail ) throws UnsupportedEncodingException, MessagingException
    {
        final Properties props = new Properties();
        props.put( "mail.smtp.host", mail.host );
        props.put( "mail.smtp.port", mail.port );
        // Makes the transport log in, which is when the Authenticator below is asked for the user
        // and password.
        props.put( "mail.smtp.auth", "true" );
        props.put( "mail.smtp.starttls.enable", String.valueOf( mail.starttls ) );

        final Session session = Session.getInstance( props, new Authenticator()
        {
            @Override
            protected PasswordAuthentication getPasswordAuthentication()
            {
                return new PasswordAuthentication( mail.user, mail.password );
            }
        } );

        final MimeMessage message = new MimeMessage( session );
        message.setFrom( new InternetAddress( mail.from, mail.personalFrom, mail.charset ) );
        // Values are joined with commas and parsed again, so one option value may itself hold
        // several comma-separated addresses.
        message.setRecipients( Message.RecipientType.TO, InternetAddress.parse( String.join( ",", mail.to ) ) );
        if( mail.cc != null )
        {
            message.setRecipients( Message.RecipientType.CC, InternetAddress.parse( String.join( ",", mail.cc ) ) );
        }
        message.setSubject( mail.subject, mail.charset );

        final MimeMultipart multipart = new MimeMultipart();
        final MimeBodyPart text = new MimeBodyPart();
        // The third argument picks the subtype, giving text/html or text/plain in the given
        // charset.
        text.setText( mail.body, mail.charset, mail.html ? "html" : "plain" );
        multipart.addBodyPart( text );
        if( mail.attachments != null )
        {
            for( final String path : mail.attachments )
            {
                final FileDataSource file = new FileDataSource( path );
                final MimeBodyPart part = new MimeBodyPart();
                part.setDataHandler( new DataHandler( file ) );
                // The part is named after the last element of the path, so "/tmp/a.txt" is sent as
                // "a.txt".
                part.setFileName( file.getName() );
                multipart.addBodyPart( part );
            }
        }
        message.setContent( multipart );

        // A rejected login surfaces here as a MessagingException.
        Transport.send( message );
    }
}
