/*
 * Checks the command-line sender end to end against an in-process GreenMail SMTP server on port
 * 3025 that accepts only user "user" with password "senha". One test sends a full message and
 * inspects what arrived. The other runs the program in a separate JVM with a wrong password and
 * checks the exit status.
 */
package br.com.vallador.jbcsmtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;
import java.nio.file.Files;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Rule;
import org.junit.Test;

public class SendMailTest
{

    @Rule
    public final GreenMailRule greenMail = new GreenMailRule( ServerSetupTest.SMTP )
            .withConfiguration( GreenMailConfiguration.aConfig().withUser( "user", "senha" ) );

    @Test
    public void sendsMail() throws Exception
    {
        final File file = File.createTempFile( "anexo", ".txt" );
        Files.write( file.toPath(), "anexo".getBytes() );

        SendMail.main( new String[] { "-t", "a@localhost", "-c", "b@localhost", "-f", "eu@localhost", "-pf", "José",
                "-s", "Olá ação", "-b", "<b>oi</b>", "-x", "true", "-e", "ISO-8859-1", "-i", file.getPath(),
                "-p", "localhost:3025", "-a", "user:senha" } );

        final MimeMessage[] received = greenMail.getReceivedMessages();
        // GreenMail stores one copy per recipient, so the To and Cc addresses give two messages.
        assertEquals( 2, received.length );
        assertEquals( "Olá ação", received[1].getSubject() );
        assertEquals( "José", ( (InternetAddress) received[1].getFrom()[0] ).getPersonal() );
        final MimeMultipart multipart = (MimeMultipart) received[1].getContent();
        // Part 0 is the body, checked to be text/html; part 1 is the attachment, named after the
        // temp file.
        assertTrue( multipart.getBodyPart( 0 ).isMimeType( "text/html" ) );
        assertEquals( "<b>oi</b>", multipart.getBodyPart( 0 ).getContent() );
        assertEquals( file.getName(), multipart.getBodyPart( 1 ).getFileName() );
        assertEquals( "anexo", multipart.getBodyPart( 1 ).getContent() );
    }

    @Test
    public void wrongPasswordSendsNothing() throws Exception
    {
        // A separate process lets the program's exit code be read through waitFor.
        final Process process = new ProcessBuilder( "java", "-cp", System.getProperty( "java.class.path" ),
                SendMail.class.getName(), "-t", "a@localhost", "-f", "eu@localhost", "-s", "Olá", "-b", "oi",
                "-p", "localhost:3025", "-a", "user:errada" ).start();

        assertEquals( 1, process.waitFor() );
        // The wrong password fails the login, so the server stores nothing.
        assertEquals( 0, greenMail.getReceivedMessages().length );
    }
}
