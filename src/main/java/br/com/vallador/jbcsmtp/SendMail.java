/*
 * Command-line mail sender: it declares the accepted options, parses the arguments into a shared
 * MailJava holder and passes that holder to MailJavaSender. The static options, formatter and
 * mailJava are shared by main, help and handlerArgs, so handlerArgs must run first, both to fill
 * mailJava and to register the options that help prints. Success returns normally, while parse
 * errors, known send failures and other messaging errors end the process with status 1.
 */
package br.com.vallador.jbcsmtp;

import com.sun.mail.smtp.SMTPSendFailedException;
import com.sun.mail.util.MailConnectException;

import java.io.UnsupportedEncodingException;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * SMTP application.
 */
public class SendMail
{

    /**
     * Filled by handlerArgs and read by help, so the help text only lists options that have
     * already been registered.
     */
    public static Options options = new Options();

    public static HelpFormatter formatter = new HelpFormatter();

    /**
     * Filled by the parse call inside handlerArgs and then handed to the sender in main.
     */
    private static final MailJava mailJava = new MailJava();

    public static void main( String[] args )
    {

        // On a parse error this prints the message and help exits the process, so execution
        // continues only with a command line that passed parsing.
        handlerArgs( args );

        if( args.length > 0 )
        {

            // The three specific exceptions are subclasses of MessagingException, so they must be
            // caught before the multi-catch; in the reverse order Java would reject them as
            // unreachable.
            try
            {
                final MailJavaSender mailJavaSender = new MailJavaSender();
                mailJavaSender.senderMail( mailJava );
                // Returning here keeps a successful send from reaching the System.exit(1) below.
                return;
            }
            catch (final MailConnectException ce)
            {
                System.out.println( "Falha de Conexão: " + ce.getMessage() );
            }
            catch (final AuthenticationFailedException af) 
            {
                System.out.println( "Falha de autenticação: " + af.getMessage() );
            }
            catch (final SMTPSendFailedException es)
            {
                System.out.println( "Falha no SMTP: " + es.getMessage() );
            }
            catch (final UnsupportedEncodingException | MessagingException e)
            {
                e.printStackTrace();
            }
            // Reached only after one of the catches, so every failure ends with status 1.
            System.exit( 1 );

        }
        else
        {
            help();
        }

    }

    private static void help()
    {
        final String usage = "\n\tjava -jar xxx.jar args \n";
        // Prints the usage line followed by every option registered so far.
        formatter.printHelp( usage, options );
        System.exit( 1 );
    }

    private static void handlerArgs( String[] args )
    {

        // Each option is built with a short name, a long name, a flag saying it takes a value, and
        // a description; every option here takes one value.
        final Option to = new Option( "t", "to", true, "Email do destinatario" );
        to.setRequired( true );
        options.addOption( to );

        final Option from = new Option( "f", "from", true, "Email de origem" );
        from.setRequired( true );
        options.addOption( from );

        final Option subject = new Option( "s", "subject", true, "Assunto do email");
        subject.setRequired( true );
        options.addOption( subject );

        final Option cc = new Option( "c", "cc", true, "Copiar email para o destinatario");
        cc.setRequired( false );
        options.addOption( cc );

        final Option smtpServer = new Option( "p", "smtpServer", true, "Servidor do SMTP server com a porta de comunicação. Exemplo: smtp.gmail.com:587" );
        smtpServer.setRequired( true );
        options.addOption( smtpServer );

        final Option body = new Option( "b", "body", true, "Texto do email" );
        body.setRequired( true );
        options.addOption( body );

        final Option auth = new Option( "a", "auth", true, "Usuário e senha de autenticação. Exemplo: email@gmail.com:senha" );
        auth.setRequired( true );
        options.addOption( auth );

        // Short names may be longer than one character, as with tt and pf.
        final Option protocol = new Option( "tt", "starttls", true, "Protocolo de envio. true ou false" );
        protocol.setRequired( false );
        options.addOption( protocol );

        final Option charset = new Option( "e", "chartset", true, "Protocolo de envio. Exemplo: true ou false" );
        charset.setRequired( false );
        options.addOption( charset );

        final Option textHtml = new Option( "x", "html", true, "Tipo de envio html. Exemplo: true ou false" );
        textHtml.setRequired( false );
        options.addOption( textHtml );

        final Option files = new Option( "i", "attachments", true, "Anexos Exemplo: path1;path2;path3" );
        files.setRequired( false );
        options.addOption( files );

        final Option personalFrom = new Option( "pf", "personalFrom", true, "Nome de origem do email." );
        personalFrom.setRequired( false );
        options.addOption( personalFrom );

        final CommandLineParser parser = new DefaultParser();

        CommandLine cmd = null;
        try
        {

            // DefaultParser throws a ParseException when a required option such as -t is missing
            // or an unknown option is given.
            cmd = parser.parse( options, args );
            mailJava.parse( cmd );

        }
        catch (final ParseException ex)
        {

            System.out.println( ex.getMessage() );

            help();

        }

        // This holds because a failed parse exits inside help; it is checked only when assertions
        // are enabled with -ea.
        assert cmd != null;
    }
}
