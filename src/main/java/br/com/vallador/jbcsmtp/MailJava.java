/*
 * Holds the values of one email, which parse copies from a parsed command line and which
 * MailJavaSender.senderMail then reads field by field to build and send the message.
 */
package br.com.vallador.jbcsmtp;

import org.apache.commons.cli.CommandLine;

/**
 * Values of one email, read from the command line options.
 */
public class MailJava
{

    String[] to;

    String[] cc;

    String from;

    String personalFrom;

    String subject;

    String body;

    String host;

    String port;

    String user;

    String password;

    boolean starttls;

    String charset;

    boolean html;

    String[] attachments;

    public void parse( CommandLine cmd )
    {
        // Expects host:port; a value without a colon leaves one element, and server[1] below
        // throws ArrayIndexOutOfBoundsException.
        final String[] server = cmd.getOptionValue( "smtpServer" ).split( ":" );
        // Limit 2 keeps any further colons in the password, so "user:a:b" gives user "user" and
        // password "a:b".
        final String[] auth = cmd.getOptionValue( "auth" ).split( ":", 2 );
        final String files = cmd.getOptionValue( "attachments" );

        to = cmd.getOptionValues( "to" );
        cc = cmd.getOptionValues( "cc" );
        from = cmd.getOptionValue( "from" );
        personalFrom = cmd.getOptionValue( "personalFrom" );
        subject = cmd.getOptionValue( "subject" );
        body = cmd.getOptionValue( "body" );
        host = server[0];
        port = server[1];
        user = auth[0];
        password = auth[1];
        // parseBoolean gives false for an absent option or any text other than "true", ignoring
        // case.
        starttls = Boolean.parseBoolean( cmd.getOptionValue( "starttls" ) );
        charset = cmd.getOptionValue( "chartset" );
        html = Boolean.parseBoolean( cmd.getOptionValue( "html" ) );
        // Null when the option is absent; otherwise paths separated by ";", so "a.txt;b.txt" gives
        // two attachments.
        attachments = files == null ? null : files.split( ";" );
    }
}
